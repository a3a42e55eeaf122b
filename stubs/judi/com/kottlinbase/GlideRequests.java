// Stand-in for the app's generated GlideRequests: the Glide stand-in's RequestManager (load, asBitmap).
package judi.com.kottlinbase;

import android.content.Context;

import com.bumptech.glide.RequestManager;

public class GlideRequests extends RequestManager {
    public GlideRequests(Context context) {
        super(context);
    }
}
