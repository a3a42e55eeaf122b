/*
 * onGiveClick tells AdManager to dismiss the rate prompt, opens the store page for this app's own
 * package, then finishes. onLaterClick only finishes, without calling dismissRate.
 */
package judi.com.kottlinbase.ui.rate;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.judi.darkportrait.R;

import judi.com.kottlinbase.AdManager;
import judi.com.kottlinbase.ui.BaseActivity;
import judi.com.kottlinbase.ui.BasePresenter;

/**
 * Asks for a rating: "Rate now" opens the app's store page, "Later" just closes.
 */
public final class RateActivity extends BaseActivity<BasePresenter<?>> {

    @Override
    public BasePresenter<?> createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rate;
    }

    public final void onGiveClick(View view) {
        AdManager.getInstance().dismissRate();
        try {
            // If no app can open the market URI, a short message is shown instead; finish still
            // runs afterwards.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (Exception e) {
            showMessage("Ops!");
        }
        finish();
    }

    public final void onLaterClick(View view) {
        finish();
    }
}
