// Stand-in for the quick-ads interstitial manager: no ad is ever shown.
package com.judi.quickads.manager;

import android.app.Activity;

public class QuickAdsManager {
    public QuickAdsManager(Activity activity) {
    }

    // false: no ad shown, the caller goes on.
    public boolean showInterstitial(int percent, boolean force) {
        return false;
    }
}
