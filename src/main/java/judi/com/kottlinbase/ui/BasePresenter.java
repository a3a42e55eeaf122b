package judi.com.kottlinbase.ui;

import android.os.Bundle;

/**
 * Optional presenter of a screen; it gets the screen's arguments and saved state once created.
 */
public interface BasePresenter<V> {
    void attach(Bundle arguments, Bundle savedInstanceState);
}
