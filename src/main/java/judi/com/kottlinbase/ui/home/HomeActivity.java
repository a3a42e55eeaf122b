/*
 * Shows the home screen: a horizontal list of portrait styles, plus buttons that lead to the
 * camera, the image picker or the assign settings screen. Styles are read from the repository on a
 * background task. When the remote flag is on, the style file is first refreshed from Firebase
 * Storage, and the list is reloaded whether that download succeeds or fails. The pickMode field
 * records the chosen action, so the shared interstitial-closed callback and the storage permission
 * flow in HomeActivityPermissionsKt resume the right one. That flow calls back into
 * openCameraOrGallery, proceedWithPermission or showPermissionDeniedMessage.
 */
package judi.com.kottlinbase.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.StorageReference;
import com.judi.darkportrait.R;
import com.judi.quickads.manager.QuickAdsManager;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.TypeIntrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import permissions.dispatcher.PermissionRequest;

import judi.com.kottlinbase.AdManager;
import judi.com.kottlinbase.AsyncCallback;
import judi.com.kottlinbase.ViewIds;
import judi.com.kottlinbase.util.ItemClickSupport;
import judi.com.kottlinbase.model.Style;
import judi.com.kottlinbase.portraitsegmention.CameraActivity;
import judi.com.kottlinbase.ui.BaseActivity;
import judi.com.kottlinbase.ui.BasePresenter;
import judi.com.kottlinbase.ui.assign.AssignSettingActivity;
import judi.com.kottlinbase.ui.dialog.ConfirmDialog;
import judi.com.kottlinbase.ui.dialog.InfoDialog;
import judi.com.kottlinbase.ui.other.OtherAppActivity;
import judi.com.kottlinbase.ui.picker.ImagePickerActivity;
import judi.com.kottlinbase.ui.portrait.style.DownloadStyleDialog;
import judi.com.kottlinbase.ui.portraitbase.ResourceRepository;
import judi.com.kottlinbase.ui.rate.RateActivity;
import judi.com.kottlinbase.ui.view.DashItemButton;

public final class HomeActivity extends BaseActivity<BasePresenter<?>> implements ItemClickSupport.OnItemClickListener, DownloadStyleDialog.DownloadStyleListener {
    public static final Companion Companion = new Companion(null);
    /**
     * Static, so it is shared by every instance and outlives this activity; other screens read it
     * through Companion. It is set by a style click or a finished style download, and reset to an
     * empty name by the Edit button.
     */
    private static String selectedStyleName = "";
    /**
     * Lazily created by findViewCached; maps a view id to the View found for it.
     */
    private HashMap viewCache;
    /**
     * Created in initViews; loadStyles, fetchStyleList and onItemClick throw a
     * NullPointerException if they run before that.
     */
    private ResourceRepository repository;
    /**
     * The same list instance is handed to HomeStyleAdapter, so it is only ever changed in place
     * and never reassigned.
     */
    private final List<Style> styles = new ArrayList<>();
    /**
     * 1 means camera, 2 means image picker, 3 means assign settings; it starts at 2.
     */
    private int pickMode = 2;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String getSelectedStyleName() {
            return HomeActivity.selectedStyleName;
        }
    }


    /**
     * Runs repository.loadStyles() off the main thread through execute, then replaces the contents
     * of styles with the result and refreshes the adapter.
     */
    private final void loadStyles() {
        execute(new AsyncCallback<Object>() {
            @Override
            public Object doInBackground() {
                ResourceRepository presenter = HomeActivity.this.repository;
                if (presenter != null) {
                    return presenter.loadStyles();
                }
                Intrinsics.throwNpe();
                throw null;
            }

            @Override
            public void onPostExecute(Object result) {
                Intrinsics.checkParameterIsNotNull(result, "result");
                // A result that arrives while the activity is finishing is dropped, so a closing
                // screen's views are not touched.
                if (!HomeActivity.this.isFinishing()) {
                    List list = TypeIntrinsics.asMutableList(result);
                    // Clearing and refilling, rather than assigning a new list, keeps the adapter
                    // pointing at the list it was built with.
                    HomeActivity.this.styles.clear();
                    HomeActivity.this.styles.addAll(list);
                    RecyclerView recyclerView = (RecyclerView) HomeActivity.this.findViewCached(ViewIds.recyclerView);
                    if (recyclerView != null) {
                        RecyclerView.Adapter adapter = recyclerView.getAdapter();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * Downloads the remote style file into repository.getStyleFile(). Both the success and the
     * failure listener call loadStyles, so the list is always built from whatever file is present
     * locally after the attempt.
     */
    private final void fetchStyleList() {
        StorageReference styleFileRef = FirebaseStorage.getInstance().getReferenceFromUrl("gs://styles.example/darkportrait/style/style.json");
        Intrinsics.checkExpressionValueIsNotNull(styleFileRef, "FirebaseStorage.getInsta\u2026rtrait/style/style.json\")");
        ResourceRepository presenter = this.repository;
        if (presenter == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        FileDownloadTask task = styleFileRef.getFile(presenter.getStyleFile());
        task.addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
            @Override
            public final void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                HomeActivity.this.loadStyles();
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public final void onFailure(Exception it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                HomeActivity.this.loadStyles();
            }
        });
    }

    /**
     * This screen works without a presenter.
     */
    @Override
    public BasePresenter<?> createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
return R.layout.activity_home;
    }

    /**
     * The repository must be created before the style load starts, because both load paths read
     * it. The assign button is hidden below API 23 (M) with INVISIBLE, so it still takes up its
     * space in the layout.
     */
    @Override
    public void initViews() {
repository = new ResourceRepository(this);
        RecyclerView recyclerView = (RecyclerView) findViewCached(ViewIds.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        RecyclerView recyclerView1 = (RecyclerView) findViewCached(ViewIds.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView1, "recyclerView");
        recyclerView1.setAdapter(new HomeStyleAdapter(this, styles));
        ItemClickSupport.addTo((RecyclerView) findViewCached(ViewIds.recyclerView)).setOnItemClickListener(this);
        if (AdManager.getInstance().isRemoteStyleEnabled()) {
            fetchStyleList();
        } else {
            loadStyles();
        }
        DashItemButton btnAssign = (DashItemButton) findViewCached(ViewIds.btnAssign);
       Intrinsics.checkExpressionValueIsNotNull(btnAssign,  "btnAssign");
        btnAssign.setVisibility(Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Reached when storage permission was refused and no rationale may be shown; it shows a toast
     * and then opens the app's settings screen.
     */
    public final void showPermissionDeniedMessage() {
        Toast.makeText(this, R.string.msg_goto_permission, Toast.LENGTH_SHORT).show();
        openAppSettings();
    }

    /**
     * Called only once storage permissions are held. Mode 1 first shows an info dialog whose OK
     * button starts CameraActivity; every other mode opens the image picker.
     */
    public final void openCameraOrGallery() {
        if (pickMode == 1) {
            InfoDialog.Builder builder = new InfoDialog.Builder(this);
            builder.setIconRes(R.drawable.ic_info_done);
            builder.setTitle(R.string.title_camera_feature);
            builder.setMessage(R.string.msg_camera_feature);
            builder.setPositiveButton(android.R.string.ok, new InfoDialog.ButtonClickListener() {
                @Override
                public void onClick(View v) {
                    Intrinsics.checkParameterIsNotNull(v, "v");
                    startActivity(new Intent(HomeActivity.this, CameraActivity.class));
                }
            });
            builder.create().show();
        } else {
            ImagePickerActivity.Companion.start(this);
        }
    }

    /**
     * Positions outside the current list are ignored. If a folder named after the style exists in
     * the style directory, the style is selected and an interstitial is tried. If none is shown,
     * the permission check runs at once; otherwise onAdClosed continues later. A style without a
     * folder opens DownloadStyleDialog instead, and onStyleDownloaded picks up from there.
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, int position, View itemView) {
        if (position >= 0 && position < styles.size()) {
            ResourceRepository presenter = this.repository;
            if (presenter == null) {
                Intrinsics.throwNpe();
                throw null;
            } else {
                File styleDir = presenter.getStyleDir();
                if ((new File(styleDir, styles.get(position).getName())).exists()) {
                    selectedStyleName = styles.get(position).getName();
                    pickMode = 2;
                    QuickAdsManager adManager = getQuickAdsManager();
                    if (adManager == null) {
                       Intrinsics.throwNpe();
                        throw null;
                    } else if (!adManager.showInterstitial(70, false)) {
                        HomeActivityPermissionsKt.onStorageReadyWithPermissionCheck(this);
                    }
                } else {
                    DownloadStyleDialog.Factory.newInstance(styles.get(position)).show(getSupportFragmentManager(), DownloadStyleDialog.class.getSimpleName());
                }
            }
        }
    }

    /**
     * Used by the permission helper when a rationale applies; it resumes the request straight away
     * without showing any rationale UI.
     */
    public final void proceedWithPermission(PermissionRequest request) {
        Intrinsics.checkParameterIsNotNull(request, "request");
        request.proceed();
    }

    /**
     * Continues the action that triggered the interstitial: mode 3 opens assign settings, and any
     * other mode goes through the storage permission check.
     */
    @Override
    public void onAdClosed(boolean success) {
        super.onAdClosed(success);
        if (pickMode != 3) {
            HomeActivityPermissionsKt.onStorageReadyWithPermissionCheck(this);
        } else {
            startActivity(new Intent(this, AssignSettingActivity.class));
        }
    }

    /**
     * A null style name is ignored; otherwise this follows the same path as clicking a style that
     * is already downloaded.
     */
    @Override
    public void onStyleDownloaded(String styleName) {
        if (styleName != null) {
            selectedStyleName = styleName;
            pickMode = 2;
            HomeActivityPermissionsKt.onStorageReadyWithPermissionCheck(this);
        }
    }

    /**
     * Looks up each id once and then serves it from the map. A lookup that finds nothing stores
     * null, and since get then returns null again, the next call for that id repeats findViewById.
     */
    public View findViewCached(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }

        return view;
    }

    /**
     * Replaces the default back behaviour with a confirm dialog: the positive button finishes the
     * activity, and the negative button opens OtherAppActivity.
     */
    @Override
    public void onBackPressed() {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
        builder.setTitle(R.string.title_exit);
        builder.setMessage(R.string.msg_exit);
        builder.setPositiveButton(R.string.btn_exit, new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onClick(View v) {
                Intrinsics.checkParameterIsNotNull(v, "v");
                finish();
            }
        });
        builder.setNegativeButton(R.string.btn_otherapp, new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onClick(View v) {
                Intrinsics.checkParameterIsNotNull(v, "v");
                startActivity(new Intent(HomeActivity.this, OtherAppActivity.class));
            }
        });
        builder.create().show();
    }

    public final void onOtherAppClick(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        startActivity(new Intent(this, OtherAppActivity.class));
    }

    /**
     * Ids other than the three buttons do nothing. Camera (mode 1) skips the interstitial and goes
     * straight to the permission check. Assign (mode 3) and Edit (mode 2) try an interstitial
     * first and continue in onAdClosed if one is shown. Edit clears selectedStyleName so the
     * picker starts with no style.
     */
    public final void onPickClick(View view) {
        QuickAdsManager adManager;
        Intrinsics.checkParameterIsNotNull(view, "view");
        switch(view.getId()) {
            case R.id.btnAssign:
                pickMode = 3;
                adManager = getQuickAdsManager();
                if (adManager == null) {
                   Intrinsics.throwNpe();
                    throw null;
                }

                if (!adManager.showInterstitial(70, false)) {
                    startActivity(new Intent(this, AssignSettingActivity.class));
                }
                break;
            case R.id.btnCamera:
                pickMode = 1;
                HomeActivityPermissionsKt.onStorageReadyWithPermissionCheck(this);
                break;
            case R.id.btnEdit:
                pickMode = 2;
                selectedStyleName = "";
                adManager = getQuickAdsManager();
                if (adManager == null) {
                   Intrinsics.throwNpe();
                    throw null;
                }
                if (!adManager.showInterstitial(70, false)) {
                    HomeActivityPermissionsKt.onStorageReadyWithPermissionCheck(this);
                }
                break;
        }

    }

    /**
     * Opens the policy page with a VIEW intent; if starting it throws, for example because no app
     * handles the intent, a short message is shown instead.
     */
    public final void onPolicyClick(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");

        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://privacy-policy.example/")));
        } catch (Exception e) {
            showMessage("Ops!");
        }

    }

    public final void onRateClick(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        startActivity(new Intent(this, RateActivity.class));
    }

    /**
     * Forwards the result to the permission helper, which ignores any request code other than its
     * own.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkParameterIsNotNull(permissions, "permissions");
        Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        HomeActivityPermissionsKt.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
