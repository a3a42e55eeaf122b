// Stand-in for the app's generated GlideApp: with(context) hands on to the Glide stand-in.
package judi.com.kottlinbase;

import android.content.Context;

public final class GlideApp {
    private GlideApp() {
    }

    public static GlideRequests with(Context context) {
        return new GlideRequests(context);
    }
}
