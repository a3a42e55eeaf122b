package judi.com.kottlinbase.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.judi.darkportrait.R;
import com.judi.quickads.helper.AdHelper;
import com.judi.quickads.manager.QuickAdsManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import judi.com.kottlinbase.AsyncCallback;
import judi.com.kottlinbase.ui.dialog.ProgressDialog;

/**
 * Base of every screen: sets the layout, creates the optional presenter, then calls initViews.
 * It runs AsyncCallback work off the main thread and hosts the fragment, loading and message
 * helpers the screens share.
 */
public abstract class BaseActivity<P extends BasePresenter<?>> extends FragmentActivity implements BaseView {
    private static final ExecutorService WORKER = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private P presenter;
    private ProgressDialog progressDialog;
    private QuickAdsManager quickAdsManager;
    private AdHelper adHelper;

    public abstract P createPresenter();

    public abstract int getLayoutId();

    /**
     * Called once the content view is set.
     */
    public void initViews() {
    }

    /**
     * Only screens that return true keep the window's action bar.
     */
    public boolean hasToolbar() {
        return false;
    }

    public void navigateToHome(boolean replace) {
    }

    /**
     * Called when an interstitial is closed, so the screen can go on where it stopped.
     */
    public void onAdClosed(boolean success) {
        navigateToHome(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!hasToolbar()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        quickAdsManager = new QuickAdsManager(this);
        adHelper = new AdHelper(this);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attach(getIntent().getExtras(), savedInstanceState);
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
    }

    public QuickAdsManager getQuickAdsManager() {
        return quickAdsManager;
    }

    public AdHelper getAdHelper() {
        return adHelper;
    }

    @Override
    public void execute(final AsyncCallback<Object> callback) {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Object result = callback.doInBackground();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onPostExecute(result);
                        }
                    });
                } catch (Exception e) {
                    Log.e(getClass().getSimpleName(), "execute: " + e);
                    // The result never comes, so the loading state is ended here.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            showMessage(getString(R.string.msg_unknow_error));
                        }
                    });
                }
            }
        });
    }

    @Override
    public void showLoading() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    /**
     * The plain progress dialog has no text, so the message only names what is loading.
     */
    public void showLoadingMessage(String message) {
        showLoading();
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    /**
     * Shows the fragment in the container: it replaces what the container holds, or is shown
     * again if it is already there.
     */
    public void showFragment(int containerId, Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.findFragmentById(containerId) == fragment) {
            manager.beginTransaction().show(fragment).commit();
        } else {
            manager.beginTransaction().replace(containerId, fragment).commit();
        }
    }

    /**
     * Replaces the container's content and remembers the change, so popBackStack brings the
     * previous fragment back.
     */
    public void addFragment(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).addToBackStack(null).commit();
    }

    public void replaceFragment(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }

    /**
     * Hides the container's fragment and keeps it, so it can be shown again as it was.
     */
    public void hideFragment(int containerId) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(containerId);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().hide(fragment).commit();
        }
    }
}
