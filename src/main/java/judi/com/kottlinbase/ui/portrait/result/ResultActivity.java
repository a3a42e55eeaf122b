/*
 * Shows the finished image whose URI arrives in the "arg_uri" extra: it loads the image into the
 * preview with Glide and offers a share chooser. When AdManager reports that a rating prompt is
 * due, a RateFragment is added to R.id.frmRate, and both its later and close callbacks dismiss the
 * prompt through AdManager. A back press first tries to show an ad. If one shows, the screen
 * finishes from onAdClosed instead of through the normal back handling.
 */
package judi.com.kottlinbase.ui.portrait.result;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.judi.darkportrait.R;
import com.judi.quickads.helper.AdHelper;
import com.mobileteam.ratemodule.RateCallback;
import com.mobileteam.ratemodule.RateFragment;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import judi.com.kottlinbase.AdManager;
import judi.com.kottlinbase.ViewIds;
import judi.com.kottlinbase.ui.BaseActivity;
import judi.com.kottlinbase.ui.BasePresenter;

public final class ResultActivity extends BaseActivity<BasePresenter<?>> implements RateCallback {
    /**
     * Lazily created map from view id to View, filled by findViewCached.
     */
    private HashMap viewCache;
    /**
     * Parsed from the intent; it stays null when the extra is absent, and then initViews closes
     * the screen.
     */
    private Uri imageUri;

    @Override
    public BasePresenter<?> createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_result;
    }

    @Override
    public void initViews() {
        if (getIntent() != null) {
            Intrinsics.checkExpressionValueIsNotNull(getIntent(), "intent");
            if (getIntent().getExtras() != null) {
                Bundle extras = getIntent().getExtras();
                if (extras.containsKey("arg_uri")) {
                    imageUri = Uri.parse(extras.getString("arg_uri"));
                }
            }
        }

        if (imageUri == null) {
            Toast.makeText(this, R.string.msg_unknow_error, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Glide.with(this).load(imageUri).into((ImageView) findViewCached(ViewIds.imgPreview));
            // The rate prompt is added only when AdManager reports that it is required.
            if (AdManager.getInstance().isRateRequired()) {
                FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
                Intrinsics.checkExpressionValueIsNotNull(transaction, "supportFragmentManager.beginTransaction()");
                transaction.add(R.id.frmRate, new RateFragment());
                transaction.commit();
            }

        }
    }

    @Override
    public void onAdClosed(boolean success) {
        super.onAdClosed(success);
        finish();
    }

    /**
     * Looks up a view once and reuses it afterwards; an id that is not found is stored as null,
     * which counts as a miss, so the next call searches again.
     */
    public View findViewCached(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    @Override
    public void onRateLater() {
        AdManager.getInstance().dismissRate();
    }

    @Override
    public void onBackPressed() {
        // A missing ad helper throws; when showAd(100, false) returns false, no ad was shown and
        // normal back handling runs.
        AdHelper adHelper = this.getAdHelper();
        if (adHelper == null) {
            Intrinsics.throwNpe();
            throw null;
        } else if (!adHelper.showAd(100, false)) {
            super.onBackPressed();
        }
    }

    public final void onShareClick(View view) {
        // Shares the previewed URI as a JPEG stream through the system chooser, titled with the
        // app name.
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.STREAM", imageUri);
        intent.setType("image/jpeg");
        startActivity(Intent.createChooser(intent, getText(R.string.app_name)));
    }

    @Override
    public void onRateClose() {
        AdManager.getInstance().dismissRate();
    }
}
