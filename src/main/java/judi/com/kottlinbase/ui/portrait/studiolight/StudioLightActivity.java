/*
 * Runs an editing screen that re-renders a segmented portrait through a GPU filter chain, all of
 * it described by one shared FilterInfo. Tool fragments report the user's choices of style, lookup
 * table, overlay, noise, background, blur, mask threshold and target through StudioLightView
 * callbacks. Those callbacks change filterInfo in place, sometimes after first downloading an
 * asset from Firebase Storage into a local folder, and most then call applyFilter. applyFilter
 * renders a bitmap off the main thread through ProjectImageProcessor and puts it in the
 * GPUImageView; refreshFilterGroup then builds the live filter group and sets it. filterInfo is
 * loaded in initViews and reloaded when the style changes, and most callbacks throw
 * NullPointerException if it is still null. List fragments go in the frmToolsItem container and
 * slider panels go in frmAdjust.
 */
package judi.com.kottlinbase.ui.portrait.studiolight;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.FileDownloadTask;
import com.judi.darkportrait.R;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import judi.com.kottlinbase.AsyncCallback;
import judi.com.kottlinbase.ViewIds;
import judi.com.kottlinbase.model.BgStyle;
import judi.com.kottlinbase.model.Blur;
import judi.com.kottlinbase.model.BlurStyle;
import judi.com.kottlinbase.model.Filter;
import judi.com.kottlinbase.model.FilterInfo;
import judi.com.kottlinbase.model.FilterType;
import judi.com.kottlinbase.model.LutStyle;
import judi.com.kottlinbase.model.Mask;
import judi.com.kottlinbase.model.NoiseStyle;
import judi.com.kottlinbase.model.OverlayStyle;
import judi.com.kottlinbase.model.Style;
import judi.com.kottlinbase.model.Target;
import judi.com.kottlinbase.model.TextureRotation;
import judi.com.kottlinbase.ui.dialog.InfoDialog;
import judi.com.kottlinbase.ui.home.HomeActivity;
import judi.com.kottlinbase.ui.portrait.bg.pick.PickBackgroundActivity;
import judi.com.kottlinbase.ui.portrait.remove.BackgroundEditorActivity;
import judi.com.kottlinbase.ui.portrait.result.ResultActivity;
import judi.com.kottlinbase.ui.portrait.style.DownloadStyleDialog;
import judi.com.kottlinbase.ui.portrait.style.StyleListFragment;
import judi.com.kottlinbase.ui.portraitbase.PortraitFragment;
import judi.com.kottlinbase.ui.portraitbase.PortraitSegmentActivity;
import judi.com.kottlinbase.ui.portraitbase.ResourceRepository;
import judi.com.kottlinbase.ui.portraitbase.ToolsFragment;
import judi.com.kottlinbase.ui.background.BgStyleListFragment;
import judi.com.kottlinbase.ui.portraitbase.background.category.BgCategoryFragment;
import judi.com.kottlinbase.ui.blur.BlurAdjustFragment;
import judi.com.kottlinbase.ui.blur.BlurTypeFragment;
import judi.com.kottlinbase.ui.lut.LutAdjustFragment;
import judi.com.kottlinbase.ui.lut.LutListFragment;
import judi.com.kottlinbase.ui.portraitbase.lut.category.LutCategoryFragment;
import judi.com.kottlinbase.ui.noiseadjust.NoiseAdjustFragment;
import judi.com.kottlinbase.ui.noiseadjust.NoiseListFragment;
import judi.com.kottlinbase.ui.overlay.OverlayAdjustFragment;
import judi.com.kottlinbase.ui.overlay.OverlayListFragment;
import judi.com.kottlinbase.ui.portraitbase.overlay.category.OverlayCategoryFragment;
import judi.com.kottlinbase.ui.processing.ProjectImageProcessor;
import judi.com.kottlinbase.util.FileUtil;
import kotlin.collections.CollectionsKt;

/**
 * Also acts as the touch listener for the compare button and as the DownloadStyleListener, so a
 * finished style download reloads the filter info.
 */
public final class StudioLightActivity extends PortraitSegmentActivity implements StudioLightView, View.OnTouchListener, DownloadStyleDialog.DownloadStyleListener {
    /**
     * Set in onAttachFragment and used only by setStyle to mark the chosen style in the list. It
     * stays null until a StyleListFragment attaches.
     */
    private StyleListFragment styleFragment;
    /**
     * Created in initViews from the style name chosen on the home screen, and replaced in setStyle
     * when a style that is not selected is tapped. onStyleDownloaded reloads filter info by this
     * style's name.
     */
    private Style currentStyle;
    /**
     * The whole edit state: the ordered step list, blur, mask and noise. loadFilterInfo replaces
     * it wholesale, and every setter below mutates it in place before rendering.
     */
    private FilterInfo filterInfo;
    /**
     * Starts true, so leaving the screen asks for confirmation. It becomes false once the Done
     * action has saved a picture, and after that back finishes the activity directly.
     */
    private boolean saveOnExit;
    /**
     * The two request codes tell the results apart in onActivityResult.
     */
    private final int pickBackgroundRequest = 1001;
    private final int editorRequest = 1002;
    /**
     * Resolves the local folders where style, background, noise, lookup and overlay assets are
     * cached or downloaded.
     */
    private final ResourceRepository fileManager = new ResourceRepository(this);

    public StudioLightActivity() {
        this.saveOnExit = true;
    }

    /**
     * Returns whatever fragment sits in the frmAdjust container, or null when the container is
     * empty. Callers use it to avoid stacking a second copy of an adjust panel that is already
     * visible.
     */
    private final PortraitFragment findAdjustFragment() {
        Fragment adjustFragment = getSupportFragmentManager().findFragmentById(R.id.frmAdjust);
        if (adjustFragment != null) {
            return (PortraitFragment) adjustFragment;
        }
        return null;
    }

    /**
     * Same lookup for the frmToolsItem container. It is used after the background picker returns
     * so the background list can reload.
     */
    private final PortraitFragment findToolsFragment() {
        Fragment toolsFragment = getSupportFragmentManager().findFragmentById(R.id.frmToolsItem);
        if (toolsFragment != null) {
            return (PortraitFragment) toolsFragment;
        }
        return null;
    }

    /**
     * Gate used by most setters: it is true only when filterInfo exists and has at least one step.
     * Otherwise it shows a toast, and the caller returns without changing anything.
     */
    private final boolean hasFilterInfo() {
        if (filterInfo != null && !filterInfo.getSteps().isEmpty()) {
            return true;
        } else {
            Toast.makeText(this, R.string.msg_unknow_error, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Re-renders the photo from filterInfo. When both the mask and the result image exist, it
     * shows a loading message and renders in the background. Otherwise it shows a blocking dialog
     * whose OK button closes the screen.
     */
    private final void applyFilter() {
        ProjectImageProcessor maskPresenter = getImagePresenter();
        if (maskPresenter == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        // The render needs both images; if either the mask or the result is missing, control falls
        // through to the error dialog below.
        if (!maskPresenter.isMaskMissing()) {
            ProjectImageProcessor resultPresenter = getImagePresenter();
            if (resultPresenter == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            if (!resultPresenter.isResultMissing()) {
                String str = getString(R.string.msg_apply_filter);
                Intrinsics.checkExpressionValueIsNotNull(str, "getString(R.string.msg_apply_filter)");
                showLoadingMessage(str);
                execute(new AsyncCallback<Object>() {
                    @Override
                    public Bitmap doInBackground() {
                        ProjectImageProcessor imagePresenter = getImagePresenter();
                        if (imagePresenter == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        // filterInfo is read when the background work runs, not when it is
                        // scheduled, so changes made in the meantime are included.
                        FilterInfo filterInfo = getFilterInfo(StudioLightActivity.this);
                        if (filterInfo == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        // The output is rendered at the source bitmap size held by the base
                        // activity, so the result matches the aspect ratio set in showResult.
                        return imagePresenter.applyFilter(filterInfo, getBitmapSize().x, getBitmapSize().y);
                    }

                    @Override
                    public void onPostExecute(Object result) {
                        Intrinsics.checkParameterIsNotNull(result, "result");
                        hideLoading();
                        GPUImageView gpuimageview = (GPUImageView) findView(ViewIds.gpuimageview);
                        Intrinsics.checkExpressionValueIsNotNull(gpuimageview, "gpuimageview");
                        // The previous image is deleted from the GPU renderer before the new
                        // bitmap is set on the view.
                        gpuimageview.getGPUImage().deleteImage();
                        ((GPUImageView) findView(ViewIds.gpuimageview)).setImage((Bitmap) result);
                        // The live filter group is rebuilt only after the new bitmap is in place,
                        // as a second background task.
                        refreshFilterGroupFrom(StudioLightActivity.this);
                    }
                });
                return;
            }
        }

        // Reached when the mask or the result is missing. The dialog cannot be cancelled, and OK
        // finishes the activity, so editing cannot continue without both images.
        InfoDialog.Builder builder = new InfoDialog.Builder(this);
        builder.setIconRes(R.drawable.ic_info_err);
        builder.setCancelable(false);
        builder.setTitle(R.string.title_image_not_found);
        builder.setMessage(R.string.msg_unknow_error);
        builder.setPositiveButton(android.R.string.ok, new InfoDialog.ButtonClickListener() {
            @Override
            public void onClick(View v) {
                Intrinsics.checkParameterIsNotNull(v, "v");
                finish();
            }
        });
        builder.create().show();
    }

    /**
     * Builds the GPU filter group for Target.ALL off the main thread. A group with no filters is
     * never set; a plain GPUImageFilter is set instead.
     */
    private final void refreshFilterGroup() {
        execute(new AsyncCallback<Object>() {
            @Override
            public jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup doInBackground() {
                ProjectImageProcessor imagePresenter = getImagePresenter();
                if (imagePresenter == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                Target target = Target.ALL;
                FilterInfo filterInfo = getFilterInfo(StudioLightActivity.this);
                if (filterInfo == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                return imagePresenter.buildFilterGroup(target, filterInfo);
            }

            @Override
            public void onPostExecute(Object result) {
                Intrinsics.checkParameterIsNotNull(result, "result");
                jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup gpuImageFilterGroup = (jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup) result;

                Log.d(getLogTag(), ":updateFilterAll count " + gpuImageFilterGroup.getFilters().size());

                Collection collection = gpuImageFilterGroup.getFilters();
                Intrinsics.checkExpressionValueIsNotNull(collection, "gpuImageFilterGroup.filters");
                // "isEmpty() ^ true" is a negation: a group that has filters is set as it is, and
                // an empty group is swapped for a plain pass-through GPUImageFilter.
                if (((Collection) collection).isEmpty() ^ true) {
                    GPUImageView gpuimageview = (GPUImageView) findView(ViewIds.gpuimageview);
                    Intrinsics.checkExpressionValueIsNotNull(gpuimageview, "gpuimageview");
                    gpuimageview.setFilter(gpuImageFilterGroup);
                } else {
                    GPUImageView gpuimageview = (GPUImageView) findView(ViewIds.gpuimageview);
                    Intrinsics.checkExpressionValueIsNotNull(gpuimageview, "gpuimageview");
                    gpuimageview.setFilter(new GPUImageFilter());
                }

                ((GPUImageView) findView(ViewIds.gpuimageview)).requestRender();
            }
        });
    }

    /**
     * Applies a lookup table to every LOOKUP_TABLE step, whatever its target. The last matching
     * step becomes lookupFilter, and its level and target seed the adjust panel. Selecting "none"
     * zeroes the level but keeps the old texture path.
     */
    private final void applyLut(LutStyle lut, String lookupTable) {
        Filter lookupFilter = null;
        if (filterInfo == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        Iterator iterator = filterInfo.getSteps().iterator();
        while (iterator.hasNext()) {
            Filter step = (Filter) iterator.next();
            if (step.getFilterType() == FilterType.LOOKUP_TABLE) {
                if (lut.isNone()) {
                    step.setLevel(0.0f);
                } else {
                    float level = step.getLevel();
                    // A disabled step is turned back on at full strength: level 0 becomes 100, and
                    // a level already set to 40 stays 40, so the slider position survives a table
                    // change.
                    step.setLevel(level <= 0 ? 100.0f : level);
                    step.setTexturePath(lookupTable);
                }

                lookupFilter = step;
            }
        }

        // A filterInfo with no lookup step gets a toast and no render; the step values are left as
        // they were.
        if (lookupFilter == null) {
            Toast.makeText(this, R.string.msg_unknow_error, Toast.LENGTH_SHORT).show();
        } else {
            Fragment adjustFragment = findAdjustFragment();
            if (lut.isNone()) {
                hideFragment(R.id.frmAdjust);
            } else if (adjustFragment == null || !adjustFragment.isVisible() || !(adjustFragment instanceof LutAdjustFragment)) {
                LutAdjustFragment.Factory factory = LutAdjustFragment.FACTORY;
                if (lookupFilter == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                float f = lookupFilter.getLevel();
                if (lookupFilter == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                showFragment(R.id.frmAdjust, factory.newInstance(f, lookupFilter.getTarget()));
            }

            // Runs in both branches, so the lookup change shows right away.
            applyFilter();
        }
    }

    /**
     * Keeps overlay textures in steps whose target is Target.EV. An empty path removes every EV
     * step. Otherwise the last EV step gets the new texture, or a new step is appended if there is
     * none. The adjust panel follows the same show-or-hide rule as applyLut.
     */
    private final void applyOverlay(OverlayStyle overlay, String path) {
        Filter blender;
        if (path.length() == 0) {
            if (filterInfo == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            // Removes through the iterator so the list may change while it is walked.
            Iterator iterator = filterInfo.getSteps().iterator();

            while (iterator.hasNext()) {
                Filter step = (Filter) iterator.next();
                // Every EV step is removed, not just the first, so stacked overlays are all
                // cleared together.
                if (step.getTarget() == Target.EV) {
                    iterator.remove();
                }
            }
        } else {
            if (filterInfo == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            blender = null;
            Iterator iterator = filterInfo.getSteps().iterator();

            // When several EV steps exist, only the last one found is kept in blender and
            // retextured.
            while (iterator.hasNext()) {
                Filter step = (Filter) iterator.next();
                if (step.getTarget() == Target.EV) {
                    blender = step;
                }
            }

            if (blender == null) {
                // A new overlay step targets EV, blends additively and starts at level 100. It is
                // appended at the end of the step list, so it runs after the existing steps.
                blender = new Filter(Target.EV, "", FilterType.BLEND_ADD, path, 100.0f, null, 32, null);
                FilterInfo info = filterInfo;
                if (info != null) {
                    List steps = info.getSteps();
                    if (steps != null) {
                        steps.add(blender);
                    }
                }
            } else {
                if (blender == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                blender.setTexturePath(path);
            }
        }

        Fragment adjustFragment = findAdjustFragment();
        boolean pathEmpty;
        // The emptiness test is repeated here because both branches above end up at the same panel
        // and render logic.
        if (path != null && path.length() != 0) {
            pathEmpty = false;
        } else {
            pathEmpty = true;
        }

        if (pathEmpty) {
            hideFragment(R.id.frmAdjust);
        } else if (adjustFragment == null || !adjustFragment.isVisible() || !(adjustFragment instanceof OverlayAdjustFragment)) {
            showFragment(R.id.frmAdjust, OverlayAdjustFragment.factory.newInstance());
        }

        applyFilter();
    }

    /**
     * These static forwarders let the anonymous callbacks in this class reach private members and
     * fields through an explicit activity reference.
     */
    public static final void loadFilterDirFrom(StudioLightActivity activity, String path) {
        activity.loadFilterDir(path);
    }

    public static final void applyLutFrom(StudioLightActivity activity, LutStyle lut, String lookupTable) {
        activity.applyLut(lut, lookupTable);
    }

    public static final void applyOverlayFrom(StudioLightActivity activity, OverlayStyle overlay, String path) {
        activity.applyOverlay(overlay, path);
    }

    public static final PortraitFragment getAdjustFragment(StudioLightActivity activity) {
        return activity.findAdjustFragment();
    }

    /**
     * Called from the picture-saved callback so that back no longer asks for confirmation.
     */
    public static final void setSaveOnExit(StudioLightActivity activity, boolean saveOnExit) {
        activity.saveOnExit = saveOnExit;
    }

    public static final FilterInfo getFilterInfo(StudioLightActivity activity) {
        return activity.filterInfo;
    }

    /**
     * Sets a noise texture on the background. The file name is the last path segment, for example
     * "grain.jpg" from a path ending in "/noise/grain.jpg". If that file is already in the noise
     * folder it is used at once. Otherwise it is downloaded there and the same setup runs in the
     * success callback.
     */
    private final void downloadNoise(NoiseStyle noise) {
        String str = getString(R.string.msg_downloading);
        Intrinsics.checkExpressionValueIsNotNull(str, "getString(R.string.msg_downloading)");
        showLoadingMessage(str);
        Uri uri = Uri.parse(noise.getPath());
        Intrinsics.checkExpressionValueIsNotNull(uri, "Uri.parse(noise.path)");

        String fileName = uri.getLastPathSegment();
        if (fileName != null) {
            File noiseDir = fileManager.getNoiseDir();
            File localFile = new File(noiseDir, fileName);
            // A file that is already cached skips the network entirely and hides the loading
            // message right away.
            if (localFile.exists()) {
                hideLoading();
                if (filterInfo == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else {
                    FilterInfo info = filterInfo;
                    Target target = Target.BG;
                    // As on the download path below, the current blend type is kept and the adjust
                    // panel opens.
                    FilterType type = info.getNoise() == null ? FilterType.BLEND_LIGHTEN : info.getNoise().getFilterType();
                    String path = localFile.getPath();
                    Intrinsics.checkExpressionValueIsNotNull(path, "localFile.path");
                    // The new noise step replaces any previous one. It targets the background at
                    // level 100, with the blend type chosen above.
                    info.setNoise(new Filter(target, "", type, path, 100.0f, null, 32, null));
                    Fragment adjustFragment = findAdjustFragment();
                    if (adjustFragment == null || !adjustFragment.isVisible() || !(adjustFragment instanceof NoiseAdjustFragment)) {
                        showFragment(R.id.frmAdjust, NoiseAdjustFragment.factory.newInstance(type));
                    }
                    applyFilter();
                }
            } else {
                // The remote object is resolved from the same path string that was parsed for the
                // file name.
                StorageReference ref = FirebaseStorage.getInstance().getReferenceFromUrl(noise.getPath());
                Intrinsics.checkExpressionValueIsNotNull(ref, "FirebaseStorage.getInsta\u2026erenceFromUrl(noise.path)");
                // The download writes straight into the cache file, so the next selection of this
                // noise takes the cached branch above.
                FileDownloadTask downloadTask = ref.getFile(localFile);
                downloadTask.addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                    @Override
                    public final void onSuccess(FileDownloadTask.TaskSnapshot it) {
                        // Download callbacks can arrive after the user has left the screen, so UI
                        // work is skipped once the activity is finishing.
                        if (!StudioLightActivity.this.isFinishing()) {
                            hideLoading();
                            if (filterInfo == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }

                            // The blend type is read before the noise is replaced, so the user's
                            // earlier choice carries over. If there is no noise yet, it starts as
                            // BLEND_LIGHTEN.
                            FilterType type = filterInfo.getNoise() == null ? FilterType.BLEND_LIGHTEN : filterInfo.getNoise().getFilterType();

                            if (filterInfo == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            } else {
                                FilterInfo info = filterInfo;
                                Target target = Target.BG;
                                String path = localFile.getPath();
                                Intrinsics.checkExpressionValueIsNotNull(path, "localFile.path");
                                info.setNoise(new Filter(target, "", type, path, 100.0f, null, 32, null));
                                Fragment adjustFragment = getAdjustFragment(StudioLightActivity.this);
                                if (adjustFragment == null || !adjustFragment.isVisible() || !(adjustFragment instanceof NoiseAdjustFragment)) {
                                    NoiseAdjustFragment.Factory factory = NoiseAdjustFragment.factory;
                                    if (filterInfo == null) {
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }

                                    // The panel is seeded with the blend type of the noise step
                                    // that was just stored.
                                    showFragment(R.id.frmAdjust, factory.newInstance(filterInfo.getNoise().getFilterType()));
                                }

                                StudioLightActivity.applyFilterFrom(StudioLightActivity.this);
                            }
                        }
                    }
                });
                // On failure, the exception text is shown to the user and filterInfo is left
                // unchanged.
                downloadTask.addOnFailureListener(new OnFailureListener() {
                    @Override
                    public final void onFailure(Exception it) {
                        Intrinsics.checkParameterIsNotNull(it, "it");
                        if (!StudioLightActivity.this.isFinishing()) {
                            hideLoading();
                            showMessage(it.toString());
                        }
                    }
                });
            }
        }
    }

    public static final void applyFilterFrom(StudioLightActivity activity) {
        activity.applyFilter();
    }

    public static final void refreshFilterGroupFrom(StudioLightActivity activity) {
        activity.refreshFilterGroup();
    }

    // Writes a filter.json into a style folder, built from the bundled template and the lookup images found there.
    private final void loadFilterDir(String path) {
        File resDir = new File(path);
        // Starts from the bundled raw template parsed with Gson, then records the folder name as
        // the resource name.
        String json = FileUtil.readFileFromRaw(this, R.raw.filter);
        com.google.gson.Gson gson = new com.google.gson.Gson();
        FilterInfo filterInfo = (FilterInfo) gson.fromJson(json, FilterInfo.class);
        String resName = resDir.getName();
        Intrinsics.checkExpressionValueIsNotNull(resName, "resDir.name");
        filterInfo.setResName(resName);
        // A folder that cannot be listed returns null, and the check on the next line then throws.
        File[] files = resDir.listFiles();
        Intrinsics.checkExpressionValueIsNotNull(files, "resDir.listFiles()");

        for (File file: files) {
            Intrinsics.checkExpressionValueIsNotNull(file, "it");
            String fileName = file.getName();
            if (fileName != null) {
                // The hash only narrows the choice; equals decides. Of the names checked, only
                // bg_lookup.png adds steps.
                switch (fileName.hashCode()) {
                    case -1359385101:
                        if (fileName.equals("fg_lookup.png")) {

                        }
                        break;
                    case -1292971740:
                        if (fileName.equals("ev.jpg")) {

                        }
                        break;
                    case -185773073:
                        if (fileName.equals("bg_lookup.png")) {
                            // The same lookup image is added twice, once for the background and
                            // once for the foreground, each at level 100. It is stored by file
                            // name only, not by full path.
                            filterInfo.getSteps().add(new Filter(Target.BG, "", FilterType.LOOKUP_TABLE, file.getName(), 100.0f, null, 32, null));
                            filterInfo.getSteps().add(new Filter(Target.FG, "", FilterType.LOOKUP_TABLE, file.getName(), 100.0f, null, 32, null));
                        }
                        break;
                    case 1476561522:
                        if (fileName.equals("img_grain.jpg")) {

                        }
                }

            }
        }

        // Overwrites any existing filter.json in the same folder with the enriched template.
        FileUtil.writeToFile(gson.toJson(filterInfo), new File(resDir, "filter.json"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_studio_light;
    }

    /**
     * Must run before any callback that reads filterInfo. It shows the "segmenting" message and
     * then loads the filter info for the style chosen on the home screen.
     */
    @Override
    public void initViews() {
        super.initViews();
        TextView tvMsgSegment = (TextView) findView(ViewIds.tvMsgSegment);
        Intrinsics.checkExpressionValueIsNotNull(tvMsgSegment, "tvMsgSegment");
        tvMsgSegment.setVisibility(View.VISIBLE);
        Style style = new Style();
        style.setName(HomeActivity.Companion.getSelectedStyleName());
        this.currentStyle = style;
        ProjectImageProcessor imagePresenter = getImagePresenter();
        if (imagePresenter == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        Style style2 = this.currentStyle;
        if (style2 == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        // The stored style name selects which filter definition the processor loads; the result
        // may be null if the processor finds none.
        this.filterInfo = imagePresenter.loadFilterInfo(style2.getName());
    }

    /**
     * Does nothing if the activity is finishing. Otherwise it wires the compare button and sets
     * the GPU view ratio to width over height, so a 1080x1350 bitmap gives 0.8. It loads the
     * original image into imgOrigin for comparison, then schedules the first render.
     */
    @Override
    public void showResult() {
        if (!isFinishing()) {
            ((FloatingActionButton) findView(ViewIds.btnFlip)).setOnTouchListener(this);
            ((GPUImageView) findView(ViewIds.gpuimageview)).setRatio((float) getBitmapSize().x / getBitmapSize().y);
            Glide.with(this).load(getImageUri()).into((ImageView) findView(ViewIds.imgOrigin));
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public final void run() {
                    if (!StudioLightActivity.this.isFinishing()) {
                        TextView tvMsgSegment = (TextView) findView(ViewIds.tvMsgSegment);
                        Intrinsics.checkExpressionValueIsNotNull(tvMsgSegment, "tvMsgSegment");
                        tvMsgSegment.setVisibility(View.GONE);
                        ((GPUImageView) findView(ViewIds.gpuimageview)).setImage(getImageUri());
                        showFragment(R.id.frmToolsItem, new ToolsFragment());
                        applyFilter();
                    }

                }
            }, 800L);
        }
    }

    /**
     * The visible progress layout also serves as a busy flag: several setters ignore input while
     * it is shown, so a second selection cannot start during a render or download.
     */
    public boolean isProgressVisible() {
        LinearLayout progress = (LinearLayout) findView(ViewIds.progress);
        Intrinsics.checkExpressionValueIsNotNull(progress, "progress");
        return progress.getVisibility() == View.VISIBLE;
    }

    /**
     * Sets the blur level. A null filterInfo or blur is skipped, but the
     * render still runs.
     */
    @Override
    public void onBlurLevelChanged(float level) {
        Blur blur = null;
        Log.d(getLogTag(), ":onBlurLevelChanged " + level);

        if (filterInfo != null) {
            blur = filterInfo.getBlur();
            if (blur != null) {
                blur.setLevel(level);
            }
        }

        applyFilter();
    }

    /**
     * Keeps a reference to the style list so setStyle can later mark the selection in it.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        super.onAttachFragment(fragment);
        if (fragment instanceof StyleListFragment) {
            this.styleFragment = (StyleListFragment) fragment;
        }

    }

    /**
     * Opens the lookup list for a category and passes the texture of the last ALL-target lookup
     * step, or an empty string if there is none, so the list can mark the current table.
     */
    @Override
    public void showLutList(String category) {
        Intrinsics.checkParameterIsNotNull(category, "category");
        if (filterInfo == null) {
            Intrinsics.throwNpe();
            throw null;
        } else {
            String path = "";
            Iterator iterator = filterInfo.getSteps().iterator();

            // The outer loop runs once: the inner loop finishes the scan, and the fragment is then
            // added and the method returns.
            while (true) {
                while (iterator.hasNext()) {
                    Filter it = (Filter) iterator.next();
                    if (it.getTarget() == Target.ALL && it.getFilterType() == FilterType.LOOKUP_TABLE) {
                        path = it.getTexturePath();
                    }
                }

                addFragment(R.id.frmToolsItem, LutListFragment.FACTORY.newInstance(category, path));
                return;
            }
        }
    }

    /**
     * Sets the background image used as the blur input. This is ignored while there is no filter
     * info or while busy. An empty path clears the input. A remote path resolves to a file in the
     * background folder, named by its last segment; if that file is missing it is downloaded and
     * this method returns early.
     */
    @Override
    public void setBackgroundStyle(BgStyle bg) {
        Intrinsics.checkParameterIsNotNull(bg, "bg");
        if (this.hasFilterInfo() && !this.isProgressVisible()) {
            String path;
            if (bg.getPath().length() == 0) {
                if (filterInfo == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                Blur blur = filterInfo.getBlur();
                path = "";
                // An empty input name clears the background image from the blur step.
                blur.setInputName(path);
            } else {
                Uri uri = Uri.parse(bg.getPath());
                Intrinsics.checkExpressionValueIsNotNull(uri, "Uri.parse(bg.path)");

                String localFile = uri.getLastPathSegment();
                if (localFile != null || kotlin.text.StringsKt.isBlank(bg.getPath())) {
                    File localFile1 = new File(fileManager.getBgDir(), localFile);
                    if (!localFile1.exists()) {
                        // downloadBg sets the blur input and renders on success, but it does not
                        // open the adjust panel the way this method does.
                        downloadBg(bg);
                        return;
                    }

                    if (filterInfo == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }

                    Blur blur2 = filterInfo.getBlur();
                    path = localFile1.getPath();
                    Intrinsics.checkExpressionValueIsNotNull(path, "localFile.path");

                    blur2.setInputName(path);
                } else {
                    Toast.makeText(this, R.string.msg_unknow_error, Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            Fragment adjustFragment = findAdjustFragment();
            // "None" closes any panel. Otherwise a BlurAdjustFragment replaces the container's
            // content, seeded with the blur level and the mask threshold, unless one is already
            // visible.
            if (bg.isNone()) {
                hideFragment(R.id.frmAdjust);
            } else if (adjustFragment == null || !adjustFragment.isVisible() || !(adjustFragment instanceof BlurAdjustFragment)) {
                BlurAdjustFragment.BlurAdjustFactory factory = BlurAdjustFragment.FACTORY;
                if (filterInfo == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                float level = filterInfo.getBlur().getLevel();
                if (filterInfo == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                replaceFragment(R.id.frmAdjust, factory.newInstance(level, filterInfo.getMask().getThreshold()));
            }

            applyFilter();
        }
    }

    /**
     * Changes only the blur algorithm type. Unlike the other setters it does not check the busy
     * flag, and it opens the blur panel unless that panel is already visible.
     */
    @Override
    public void setBlurStyle(BlurStyle blur) {
        Intrinsics.checkParameterIsNotNull(blur, "blur");
        Log.d(getLogTag(), "onBlurItemClick: " + blur);

        if (this.hasFilterInfo()) {
            if (filterInfo != null) {
                Blur filterBlur = filterInfo.getBlur();
                if (filterBlur != null) {
                    filterBlur.setFilterType(blur.getType());
                }
            }

            Fragment adjustFragment = findAdjustFragment();
            if (adjustFragment == null || !adjustFragment.isVisible() || !(adjustFragment instanceof BlurAdjustFragment)) {
                BlurAdjustFragment.BlurAdjustFactory factory = BlurAdjustFragment.FACTORY;

                if (filterInfo == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                float level = filterInfo.getBlur().getLevel();

                if (filterInfo == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                replaceFragment(R.id.frmAdjust, factory.newInstance(level, filterInfo.getMask().getThreshold()));
            }

            applyFilter();
        }
    }

    /**
     * Changes the blend type of the current noise step and renders. With no noise step set,
     * nothing changes and no render runs.
     */
    @Override
    public void setNoiseBlendType(FilterType type) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        if (this.hasFilterInfo() && !this.isProgressVisible()) {
            Filter currentNoise = filterInfo != null ? filterInfo.getNoise() : null;
            if (currentNoise != null) {
                if (filterInfo == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else {

                    Filter noise = filterInfo.getNoise();
                    if (noise != null) {
                        noise.setFilterType(type);
                        applyFilter();
                        return;
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }
            }
        }
    }

    /**
     * Gives every overlay (EV) step the same blend type and texture rotation, then renders even if
     * no EV step exists. There is no hasFilterInfo check, so a null filterInfo throws.
     */
    @Override
    public void setFilterWithRotation(FilterType blendType, TextureRotation options) {
        Intrinsics.checkParameterIsNotNull(blendType, "blendType");
        Intrinsics.checkParameterIsNotNull(options, "options");
        if (filterInfo == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        Iterator iterator = filterInfo.getSteps().iterator();

        while (iterator.hasNext()) {
            Filter it = (Filter) iterator.next();
            if (it.getTarget() == Target.EV) {
                it.setFilterType(blendType);
                it.setTextureRotation(options);
            }
        }

        applyFilter();
    }

    @Override
    public void setLutStyle(LutStyle lut) {
        Intrinsics.checkParameterIsNotNull(lut, "lut");
        if (this.hasFilterInfo() && !this.isProgressVisible()) {
            String lookupTable;
            if (lut.isNone()) {
                lookupTable = "";
            } else {
                Uri uri = Uri.parse(lut.getPath());
                Intrinsics.checkExpressionValueIsNotNull(uri, "Uri.parse(lut.path)");

                List<String> pathSegments = uri.getPathSegments();
                Intrinsics.checkExpressionValueIsNotNull(pathSegments, "pathSegments");

                String fileName = CollectionsKt.lastOrNull(pathSegments);
                // The path must have at least two segments, because the second-to-last one names
                // the subfolder.
                String colder = (String) pathSegments.get(pathSegments.size() - 2);
                File localFile = new File(new File(fileManager.getLutDir(), colder), fileName);
                if (!localFile.exists()) {
                    downloadLut(lut);
                    return;
                }

                lookupTable = localFile.getPath();
                Intrinsics.checkExpressionValueIsNotNull(lookupTable, "localFile.path");
            }

            applyLut(lut, lookupTable);
        }
    }

    /**
     * Sets the background noise. Styles flagged for download go through downloadNoise, which still
     * checks its cache. An empty path removes the noise. Any other path is used directly as the
     * texture, keeping the current blend type.
     */
    @Override
    public void setNoiseStyle(NoiseStyle noise) {
        Intrinsics.checkParameterIsNotNull(noise, "noise");
        if (this.hasFilterInfo() && !this.isProgressVisible()) {
            if (noise.isNeedDownload()) {
                downloadNoise(noise);
            } else {
                boolean pathEmpty;
                if (noise.getPath().length() == 0) {
                    pathEmpty = true;
                } else {
                    pathEmpty = false;
                }

                if (pathEmpty) {
                    if (filterInfo == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }

                    // Clearing the noise does not hide an open noise panel, but the render below
                    // still runs.
                    filterInfo.setNoise((Filter) null);
                } else {
                    if (filterInfo == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }

                    FilterType blendType = filterInfo.getNoise() == null ? FilterType.BLEND_LIGHTEN : filterInfo.getNoise().getFilterType();

                    if (filterInfo == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }

                    Target target = Target.BG;
                    String path = noise.getPath();
                    filterInfo.setNoise(new Filter(target, "", blendType, path, 100.0f, null, 32, null));
                    Fragment adjustFragment = findAdjustFragment();
                    // A NoiseAdjustFragment already showing in the adjust container is kept.
                    if (adjustFragment == null || !adjustFragment.isVisible() || !(adjustFragment instanceof NoiseAdjustFragment)) {
                        NoiseAdjustFragment.Factory factory = NoiseAdjustFragment.factory;

                        if (filterInfo == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }

                        showFragment(R.id.frmAdjust, factory.newInstance(filterInfo.getNoise().getFilterType()));
                    }
                }

                applyFilter();
            }
        }
    }

    @Override
    public void setOverlayStyle(OverlayStyle overlay) {
        Intrinsics.checkParameterIsNotNull(overlay, "overlay");
        if (this.hasFilterInfo() && !this.isProgressVisible()) {
            String overlayPath;
            if (overlay.isNone()) {
                overlayPath = "";
            } else {
                Uri uri = Uri.parse(overlay.getPath());
                Intrinsics.checkExpressionValueIsNotNull(uri, "Uri.parse(overlay.path)");

                List<String> pathSegments = uri.getPathSegments();
                Intrinsics.checkExpressionValueIsNotNull(pathSegments, "pathSegments");

                String fileName = CollectionsKt.lastOrNull(pathSegments);
                String colder = (String) pathSegments.get(pathSegments.size() - 2);
                File localFile = new File(new File(fileManager.getOverlayDir(), colder), fileName);
                if (!localFile.exists()) {
                    downloadOverlay(overlay);
                    return;
                }

                overlayPath = localFile.getPath();
                Intrinsics.checkExpressionValueIsNotNull(overlayPath, "localFile.path");
            }

            applyOverlay(overlay, overlayPath);
        }
    }

    /**
     * Tapping the style that is already selected toggles the adjust panel: it hides a visible
     * panel, or otherwise opens the blur panel. Tapping another style makes it current. If its
     * folder exists and can be listed, the style is marked, its filter info is reloaded and the
     * photo re-renders; otherwise a download dialog opens.
     */
    @Override
    public void setStyle(Style style) {
        Intrinsics.checkParameterIsNotNull(style, "style");
        if (style.isSelected()) {
            Fragment adjustFragment = findAdjustFragment();
            if (adjustFragment != null && adjustFragment.isVisible()) {
                hideFragment(R.id.frmAdjust);
            } else {
                BlurAdjustFragment.BlurAdjustFactory factory = BlurAdjustFragment.FACTORY;
                if (filterInfo == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                float level = filterInfo.getBlur().getLevel();

                if (filterInfo == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                showFragment(R.id.frmAdjust, factory.newInstance(level, filterInfo.getMask().getThreshold()));
            }
        } else {
            // Stored before the download dialog opens, so onStyleDownloaded loads filter info
            // under this new name.
            currentStyle = style;
            File resDir = new File(fileManager.getStyleDir(), style.getName());
            if (resDir.exists() && resDir.listFiles() != null) {
                StyleListFragment fragment = styleFragment;
                if (fragment != null) {
                    fragment.selectStyle(style.getName());
                }

                ProjectImageProcessor imagePresenter = getImagePresenter();
                if (imagePresenter == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                // The whole FilterInfo is replaced, so blur, noise and overlay choices made under
                // the old style are dropped.
                filterInfo = imagePresenter.loadFilterInfo(style.getName());
                Log.d(getLogTag(), ": " + filterInfo);
                boolean nameEmpty;
                if (style.getName().length() == 0) {
                    nameEmpty = true;
                } else {
                    nameEmpty = false;
                }

                // A style with an empty name returns to the main tools list instead of rendering.
                if (nameEmpty) {
                    ToolsFragment toolsFragment = new ToolsFragment();
                    showFragment(R.id.frmToolsItem, toolsFragment);
                } else {
                    applyFilter();
                }
            } else {
                DownloadStyleDialog dialog = DownloadStyleDialog.Factory.newInstance(style);
                dialog.show(getSupportFragmentManager(), DownloadStyleDialog.class.getSimpleName());
            }
        }

    }

    /**
     * Retargets every LOOKUP_TABLE step to the given target and renders once at the end.
     */
    @Override
    public void setTarget(Target target) {
        Intrinsics.checkParameterIsNotNull(target, "target");
        if (filterInfo == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        Iterator iterator = filterInfo.getSteps().iterator();

        while (true) {
            Filter it;
            // The inner do-while skips steps that are not lookups; when the steps run out it
            // renders and returns, which is the only way out of the outer loop.
            do {
                if (!iterator.hasNext()) {
                    applyFilter();
                    return;
                }

                it = (Filter) iterator.next();
            } while (it.getFilterType() != FilterType.LOOKUP_TABLE);

            it.setTarget(target);
        }
    }

    /**
     * Sets the level of every lookup step, whatever its target, as applyLut and setTarget do. The
     * render runs even if no step matched.
     */
    @Override
    public void onLookupRangeChanged(float level) {
        Log.d(getLogTag(), ": onLookupRangeChanged" + level);
        if (this.hasFilterInfo()) {
            if (filterInfo == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            // Uses the same loop shape as setTarget: non-lookup steps are skipped, and the single
            // render happens when the iterator is exhausted.
            Iterator iterator = filterInfo.getSteps().iterator();

            while (true) {
                Filter it;
                do {
                    if (!iterator.hasNext()) {
                        applyFilter();
                        return;
                    }

                    it = (Filter) iterator.next();
                } while (it.getFilterType() != FilterType.LOOKUP_TABLE);

                it.setLevel(level);
            }
        }
    }

    /**
     * Always downloads, even if the file exists, into the background folder under the path's last
     * segment. On success it points the blur input at the file and renders. A null last segment
     * leaves the loading message showing.
     */
    public void downloadBg(BgStyle bg) {
        Intrinsics.checkParameterIsNotNull(bg, "bg");
        String str = getString(R.string.msg_downloading);
        Intrinsics.checkExpressionValueIsNotNull(str, "getString(R.string.msg_downloading)");
        showLoadingMessage(str);
        Uri uri = Uri.parse(bg.getPath());
        Intrinsics.checkExpressionValueIsNotNull(uri, "Uri.parse(bg.path)");
        String filename = uri.getLastPathSegment();
        if (filename != null) {
            File localFile = new File(fileManager.getBgDir(), filename);
            StorageReference ref = FirebaseStorage.getInstance().getReferenceFromUrl(bg.getPath());
            Intrinsics.checkExpressionValueIsNotNull(ref, "FirebaseStorage.getInsta\u2026ReferenceFromUrl(bg.path)");

            FileDownloadTask downloadTask = ref.getFile(localFile);
            downloadTask.addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                @Override
                public final void onSuccess(FileDownloadTask.TaskSnapshot it) {
                    if (!StudioLightActivity.this.isFinishing()) {
                        hideLoading();
                        if (filterInfo == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        } else {
                            Blur blur = filterInfo.getBlur();
                            String path = localFile.getPath();
                            Intrinsics.checkExpressionValueIsNotNull(path, "localFile.path");

                            blur.setInputName(path);
                            applyFilterFrom(StudioLightActivity.this);
                        }
                    }
                }
            });
            downloadTask.addOnFailureListener(new OnFailureListener() {
                @Override
                public final void onFailure(Exception it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    if (!StudioLightActivity.this.isFinishing()) {
                        hideLoading();
                        showMessage(it.toString());
                    }
                }
            });
        }
    }

    /**
     * Downloads a lookup image into lutDir/<second-to-last segment>/<last segment> and, on
     * success, applies it through applyLut with the same LutStyle.
     */
    public void downloadLut(LutStyle lut) {
        Intrinsics.checkParameterIsNotNull(lut, "lut");
        String str = getString(R.string.msg_downloading);
        Intrinsics.checkExpressionValueIsNotNull(str, "getString(R.string.msg_downloading)");
        showLoadingMessage(str);
        Uri uri = Uri.parse(lut.getPath());
        Intrinsics.checkExpressionValueIsNotNull(uri, "Uri.parse(lut.path)");
        List<String> pathSegments = uri.getPathSegments();
        Intrinsics.checkExpressionValueIsNotNull(pathSegments, "pathSegments");

        String filename = CollectionsKt.lastOrNull(pathSegments);
        String colder = (String) pathSegments.get(pathSegments.size() - 2);
        if (filename != null) {
            File resDir = new File(fileManager.getLutDir(), colder);
            // The subfolder is created first, because the download writes into a file inside it.
            resDir.mkdirs();

            File localFile = new File(resDir, filename);
            StorageReference ref = FirebaseStorage.getInstance().getReferenceFromUrl(lut.getPath());
            Intrinsics.checkExpressionValueIsNotNull(ref, "FirebaseStorage.getInsta\u2026eferenceFromUrl(lut.path)");
            FileDownloadTask downloadTask = ref.getFile(localFile);
            downloadTask.addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                @Override
                public final void onSuccess(FileDownloadTask.TaskSnapshot it) {
                    if (!StudioLightActivity.this.isFinishing()) {
                        hideLoading();
                        LutStyle style = lut;
                        String path = localFile.getPath();
                        Intrinsics.checkExpressionValueIsNotNull(path, "localFile.path");

                        applyLutFrom(StudioLightActivity.this, style, path);
                    }
                }
            });
            downloadTask.addOnFailureListener(new OnFailureListener() {
                @Override
                public final void onFailure(Exception it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    if (!StudioLightActivity.this.isFinishing()) {
                        hideLoading();
                        showMessage(it.toString());
                    }
                }
            });
        }
    }

    /**
     * Same flow as downloadLut, with the overlay folder, and applyOverlay on success.
     */
    public void downloadOverlay(OverlayStyle overlay) {
        Intrinsics.checkParameterIsNotNull(overlay, "overlay");
        String str = getString(R.string.msg_downloading);
        Intrinsics.checkExpressionValueIsNotNull(str, "getString(R.string.msg_downloading)");
        showLoadingMessage(str);
        Uri uri = Uri.parse(overlay.getPath());
        Intrinsics.checkExpressionValueIsNotNull(uri, "Uri.parse(overlay.path)");
        List<String> pathSegments = uri.getPathSegments();
        Intrinsics.checkExpressionValueIsNotNull(pathSegments, "pathSegments");

        String filename = CollectionsKt.lastOrNull(pathSegments);
        String colder = (String) pathSegments.get(pathSegments.size() - 2);
        if (filename != null) {
            File resDir = new File(fileManager.getOverlayDir(), colder);
            // The subfolder is created before the download target file is built inside it.
            resDir.mkdirs();

            File localFile = new File(resDir, filename);
            StorageReference ref = FirebaseStorage.getInstance().getReferenceFromUrl(overlay.getPath());
            Intrinsics.checkExpressionValueIsNotNull(ref, "FirebaseStorage.getInsta\u2026enceFromUrl(overlay.path)");

            FileDownloadTask downloadTask = ref.getFile(localFile);
            downloadTask.addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                @Override
                public final void onSuccess(FileDownloadTask.TaskSnapshot it) {
                    if (!StudioLightActivity.this.isFinishing()) {
                        hideLoading();
                        OverlayStyle style = overlay;
                        String path = localFile.getPath();
                        Intrinsics.checkExpressionValueIsNotNull(path, "localFile.path");

                        applyOverlayFrom(StudioLightActivity.this, style, path);
                    }
                }
            });
            downloadTask.addOnFailureListener(new OnFailureListener() {
                @Override
                public final void onFailure(Exception it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    if (!StudioLightActivity.this.isFinishing()) {
                        hideLoading();
                        showMessage(it.toString());
                    }
                }
            });
        }
    }

    /**
     * Sets the segmentation mask threshold. A null filterInfo or mask is skipped, but the render
     * still runs.
     */
    @Override
    public void onMaskThresholdChanged(float level) {
        if (filterInfo != null) {
            Mask mask = filterInfo.getMask();
            if (mask != null) {
                mask.setThreshold(level);
            }
        }

        applyFilter();
    }

    /**
     * Passes the current blur input name so the background list can mark the image in use.
     */
    @Override
    public void showBackgroundList(String category) {
        Intrinsics.checkParameterIsNotNull(category, "category");
        BgStyleListFragment.Companion companion = BgStyleListFragment.Companion;
        if (filterInfo == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        addFragment(R.id.frmToolsItem, companion.newInstance(category, filterInfo.getBlur().getInputName()));
    }

    // Regenerates filter.json for every style folder under /sdcard/DCIM/style/.
    public final void createStyleTest(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        showLoading();
        execute(new AsyncCallback<Object>() {
            @Override
            public Object doInBackground() {
                // Reads the fixed style folder on external storage; an empty result means nothing
                // is regenerated.
                File[] files = new File("/sdcard/DCIM/style/").listFiles();
                Intrinsics.checkExpressionValueIsNotNull(files, "file.listFiles()");

                for (File it : files) {
                    StudioLightActivity activity = StudioLightActivity.this;
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    String path = it.getPath();
                    Intrinsics.checkExpressionValueIsNotNull(path, "it.path");
                    // Each entry in the folder goes through loadFilterDir, which writes that
                    // entry's filter.json.
                    loadFilterDirFrom(activity, path);
                }

                return "";
            }

            @Override
            public void onPostExecute(Object result) {
                Intrinsics.checkParameterIsNotNull(result, "result");
                // The spinner is hidden and the toast shown on the UI thread.
                StudioLightActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        StudioLightActivity.this.hideLoading();
                        Toast.makeText(StudioLightActivity.this, "OK", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Hides the text line and shows only the spinner, unlike showLoadingMessage, which shows both.
     */
    @Override
    public void showLoading() {
        TextView tvMsg = (TextView) findView(ViewIds.tvMsg);
        Intrinsics.checkExpressionValueIsNotNull(tvMsg, "tvMsg");
        tvMsg.setVisibility(View.GONE);
        LinearLayout progress = (LinearLayout) findView(ViewIds.progress);
        Intrinsics.checkExpressionValueIsNotNull(progress, "progress");
        progress.setVisibility(View.VISIBLE);
    }

    /**
     * Most items build a list fragment and add it to frmToolsItem at the end. Done and Focus start
     * their own work and return early, and unknown ids do nothing.
     */
    @Override
    public void onToolItemSelected(int itemId) {
        PortraitFragment fragment;
        switch (itemId) {
            case R.id.itemBg:
                fragment = new BgCategoryFragment();
                break;
            case R.id.itemBlur:
                BlurTypeFragment.BlurTypeFactory factory = BlurTypeFragment.FACTORY;
                if (filterInfo != null) {
                    // The blur type list opens with the current blur type preselected.
                    fragment = factory.newInstance(filterInfo.getBlur().getFilterType());
                    break;
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            case R.id.itemDone:
                ((GPUImageView) findView(ViewIds.gpuimageview)).saveToPictures("portrait", System.currentTimeMillis() + ".jpg", new GPUImageView.OnPictureSavedListener() {
                    @Override
                    public final void onPictureSaved(Uri uri) {
                        // A null Uri means the save failed: a toast is shown and the screen stays
                        // open.
                        if (uri == null) {
                            Toast.makeText(StudioLightActivity.this, R.string.msg_unknow_error, Toast.LENGTH_SHORT).show();
                        } else {
                            // After a successful save, back no longer asks for confirmation, and
                            // the result screen receives the saved Uri as a string.
                            StudioLightActivity.setSaveOnExit(StudioLightActivity.this, false);
                            Log.d(StudioLightActivity.this.getLogTag(), "onPictureSaved: " + uri);
                            Activity activity = StudioLightActivity.this;
                            Intent resultIntent = new Intent(StudioLightActivity.this, ResultActivity.class);
                            resultIntent.putExtra("arg_uri", uri.toString());
                            activity.startActivity(resultIntent);
                        }

                    }
                });
                return;
            case R.id.itemFocus:
                // Ignored while busy. Otherwise it opens the background editor with the base file
                // path, the project folder and the project name; an OK result re-renders the
                // photo.
                if (isProgressVisible()) {
                    return;
                }

                Intent editorIntent = new Intent(this, BackgroundEditorActivity.class);
                ProjectImageProcessor imagePresenter = getImagePresenter();
                if (imagePresenter == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                editorIntent.putExtra("arg_path", imagePresenter.getBaseFile().getPath());
                ProjectImageProcessor imagePresenter2 = getImagePresenter();
                if (imagePresenter2 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                editorIntent.putExtra("arg_folder", imagePresenter2.getProjectDir().getPath());
                ProjectImageProcessor imagePresenter3 = getImagePresenter();
                if (imagePresenter3 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                editorIntent.putExtra("arg_project_name", imagePresenter3.getProjectName());
                startActivityForResult(editorIntent, editorRequest);
                return;
            case R.id.itemLut:
                fragment = new LutCategoryFragment();
                break;
            case R.id.itemNoise:
                NoiseListFragment.Factory noiseFactory = NoiseListFragment.factory;
                if (filterInfo == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                Filter noise = filterInfo.getNoise();
                // The noise list receives the current noise texture path, or null when no noise is
                // set.
                fragment = noiseFactory.newInstance(noise != null ? noise.getTexturePath() : null);
                break;
            case R.id.itemOverlay:
                fragment = new OverlayCategoryFragment();
                break;
            case R.id.itemStyle:
                StyleListFragment.Factory styleFactory = StyleListFragment.FACTORY;
                if (currentStyle == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                // The style list opens with the current style's name so it can mark it.
                fragment = styleFactory.newInstance(currentStyle.getName());
                break;
            default:
                return;
        }

        addFragment(R.id.frmToolsItem, fragment);
    }

    /**
     * Opens the overlay list with the texture of the last EV step, or an empty string when there
     * is no overlay.
     */
    @Override
    public void showOverlayList(String category) {
        Intrinsics.checkParameterIsNotNull(category, "category");
        if (filterInfo == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        String item = "";
        Iterator iterator = filterInfo.getSteps().iterator();

        Filter it;
        while (iterator.hasNext()) {
            it = (Filter) iterator.next();
            if (it.getTarget() == Target.EV) {
                item = it.getTexturePath();
            }
        }

        addFragment(R.id.frmToolsItem, OverlayListFragment.factory.newInstance(category, item));
    }

    /**
     * Reloads filter info by the current style's name, which setStyle stored before opening the
     * download dialog, then renders.
     */
    @Override
    public void onStyleDownloaded(String dir) {
        ProjectImageProcessor imagePresenter = getImagePresenter();
        if (imagePresenter == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        Style style = this.currentStyle;
        if (style == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        filterInfo = imagePresenter.loadFilterInfo(style.getName());
        applyFilter();
    }

    /**
     * Shows both the text line and the spinner; hideLoading undoes both.
     */
    @Override
    public void showLoadingMessage(String msg) {
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        TextView tvMsg = (TextView) findView(ViewIds.tvMsg);
        Intrinsics.checkExpressionValueIsNotNull(tvMsg, "tvMsg");
        tvMsg.setVisibility(View.VISIBLE);
        TextView tvMessage = (TextView) findView(ViewIds.tvMsg);
        Intrinsics.checkExpressionValueIsNotNull(tvMessage, "tvMsg");
        tvMessage.setText(msg);
        LinearLayout progress = (LinearLayout) findView(ViewIds.progress);
        Intrinsics.checkExpressionValueIsNotNull(progress, "progress");
        progress.setVisibility(View.VISIBLE);
    }

    /**
     * Views looked up by id. A view that is not found is stored as null, which reads as absent, so
     * it is looked up again on each call.
     */
    private HashMap viewCache;

    /**
     * The map is created on first use; after that, each id is found with findViewById at most
     * once, as long as the view exists.
     */
    public View findView(int id) {
        if(viewCache==null) {
            viewCache = new HashMap();
        }
        View view = (View)viewCache.get(id);
        if(view==null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;

    }

    /**
     * Clears the text as well as hiding it, so a later showLoading does not show stale text.
     */
    @Override
    public void hideLoading() {
        TextView tvMsg = (TextView) findView(ViewIds.tvMsg);
        Intrinsics.checkExpressionValueIsNotNull(tvMsg, "tvMsg");
        tvMsg.setText("");
        TextView tvMsg2 = (TextView) findView(ViewIds.tvMsg);
        Intrinsics.checkExpressionValueIsNotNull(tvMsg2, "tvMsg");
        tvMsg2.setVisibility(View.GONE);
        LinearLayout progress = (LinearLayout) findView(ViewIds.progress);
        Intrinsics.checkExpressionValueIsNotNull(progress, "progress");
        progress.setVisibility(View.GONE);
    }

    @Override
    public void openBackgroundPicker() {
        startActivityForResult(new Intent(this, PickBackgroundActivity.class), pickBackgroundRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the picker returns OK, the background list reloads its styles only if it is the
        // fragment currently in the tools container.
        if (requestCode == pickBackgroundRequest) {
            if (resultCode == RESULT_OK) {

                Fragment fragment = findToolsFragment();
                if (fragment != null && fragment.isAdded() && fragment instanceof BgStyleListFragment) {
                    ((BgStyleListFragment) fragment).loadStyles();
                }
            }
        } else if (requestCode == editorRequest) {
            if (resultCode == RESULT_OK) {
                // An OK result from the editor triggers a fresh render of the photo.
                applyFilter();
            }
        }
    }

    /**
     * Back first hides any adjust panel, and that press does nothing more.
     */
    @Override
    public void onBackPressed() {
        Fragment adjustFragment = findAdjustFragment();
        if (adjustFragment != null && adjustFragment.isVisible()) {
            hideFragment(R.id.frmAdjust);
            return;
        }

        // A list fragment in the tools container is popped off the back stack. At the root
        // ToolsFragment, or with an empty container, the screen either asks to confirm leaving or
        // finishes.
        Fragment toolFragment = getSupportFragmentManager().findFragmentById(R.id.frmToolsItem);
        if (toolFragment != null && !(toolFragment instanceof ToolsFragment)) {
            getSupportFragmentManager().popBackStack();
        } else {
            if (saveOnExit) {
                // The dialog only offers an exit button, which finishes the activity.
                InfoDialog.Builder builder = new InfoDialog.Builder(this);
                builder.setTitle(R.string.title_save_pic);
                builder.setMessage(R.string.msg_save_pic);
                builder.setIconRes(R.drawable.ic_info_done);
                builder.setPositiveButton(R.string.btn_exit, new InfoDialog.ButtonClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intrinsics.checkParameterIsNotNull(v, "v");
                        finish();
                    }
                });
                builder.create().show();
            } else {
                finish();
            }

        }
    }

    // Shows the original image while the flip button is held down.
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event == null) {
            return false;
        } else {
            // Action 0 is ACTION_DOWN: pressing shows the unfiltered original above the rendered
            // image.
            if (event.getAction() == 0) {
                ImageView imgOrigin = (ImageView) findView(ViewIds.imgOrigin);
                Intrinsics.checkExpressionValueIsNotNull(imgOrigin, "imgOrigin");
                imgOrigin.setVisibility(View.VISIBLE);
            }

            // Actions 1 and 3 are ACTION_UP and ACTION_CANCEL; both hide the original again, so an
            // interrupted gesture does not leave it showing.
            if (event.getAction() == 1 || event.getAction() == 3) {
                ImageView imgOrigin = (ImageView) findView(ViewIds.imgOrigin);
                Intrinsics.checkExpressionValueIsNotNull(imgOrigin, "imgOrigin");
                imgOrigin.setVisibility(View.GONE);
            }

            // Returning true consumes the touch, so this view keeps getting the rest of the
            // gesture, including the release.
            return true;
        }
    }
}
