// Stand-in for the quick-ads helper: no ad is ever shown.
package com.judi.quickads.helper;

import android.app.Activity;

public class AdHelper {
    public AdHelper(Activity activity) {
    }

    // false: no ad shown, the caller goes on.
    public boolean showAd(int percent, boolean force) {
        return false;
    }

    public boolean showAd(Activity activity, boolean force) {
        return false;
    }
}
