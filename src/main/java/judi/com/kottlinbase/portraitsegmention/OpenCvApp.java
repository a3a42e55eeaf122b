/*
 * On application start, loads OpenCV's native libraries through OpenCVLoader.initDebug and then
 * initializes SessionManager with the application context.
 */
package judi.com.kottlinbase.portraitsegmention;

import android.app.Application;

import org.opencv.android.OpenCVLoader;

import judi.com.kottlinbase.SessionManager;

public class OpenCvApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        OpenCVLoader.initDebug();
        SessionManager.init(this);
    }
}
