// Stand-in for the rate module's RateCallback, implemented by the activity hosting RateFragment.
package com.mobileteam.ratemodule;

public interface RateCallback {
    void onRateLater();

    void onRateClose();
}
