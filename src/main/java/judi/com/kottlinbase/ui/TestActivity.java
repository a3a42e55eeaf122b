/*
 * Test screen for trying GPUImage effects and producing asset listings, with all paths fixed under
 * /sdcard/DCIM/projects. initViews sizes the GPUImageView to the input image and shows it through
 * a directional blur. createFilter turns a FilterType into a GPUImageFilterGroup, with strength
 * taken from mapFilterValue at a fixed setting of 50. exportBlur renders filtered bitmaps to
 * files, and exportLutJson and run scan a LUT folder into JSON through Gson. Releasing the SeekBar
 * calls run, which also processes the project image, so initViews must have run before the first
 * release.
 */
package judi.com.kottlinbase.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.judi.darkportrait.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHalftoneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;

import judi.com.kottlinbase.AsyncCallback;
import judi.com.kottlinbase.ViewIds;
import judi.com.kottlinbase.model.FilterType;
import judi.com.kottlinbase.model.LutCategory;
import judi.com.kottlinbase.model.LutStyle;
import judi.com.kottlinbase.model.LutStyleWrapper;
import judi.com.kottlinbase.ui.gpufilter.BokehBlurFilter;
import judi.com.kottlinbase.ui.gpufilter.BokehFilter;
import judi.com.kottlinbase.ui.gpufilter.CrossBlurFilter;
import judi.com.kottlinbase.ui.gpufilter.DirectionalBlurFilter;
import judi.com.kottlinbase.ui.gpufilter.HexagonOverlayFilter;
import judi.com.kottlinbase.ui.gpufilter.HorizontalMotionFilter;
import judi.com.kottlinbase.ui.gpufilter.LayerFilter;
import judi.com.kottlinbase.ui.gpufilter.LayerLevelFilter;
import judi.com.kottlinbase.ui.gpufilter.LevelFilter;
import judi.com.kottlinbase.ui.gpufilter.OldTvFilter;
import judi.com.kottlinbase.ui.gpufilter.PassThroughFilter;
import judi.com.kottlinbase.ui.gpufilter.SquareGridFilter;
import judi.com.kottlinbase.ui.gpufilter.TriangleGridFilter;
import judi.com.kottlinbase.ui.gpufilter.VerticalMotionFilter;
import judi.com.kottlinbase.ui.processing.ProjectImageProcessor;
import judi.com.kottlinbase.util.FileUtil;
import judi.com.kottlinbase.util.FilterRanges;

import kotlin.io.FilesKt;
import kotlin.text.StringsKt;

public final class TestActivity extends BaseActivity<BasePresenter<?>> implements SeekBar.OnSeekBarChangeListener {

    /**
     * Raw map from boxed view id to View, created on first use by findCachedView.
     */
    private HashMap viewCache;
    private final String inputPath = "/sdcard/DCIM/projects/1601948558909/input.jpg";

    /**
     * Assigned only in initViews and read through getProjectFile by run's background callback.
     */
    private ProjectImageProcessor projectFile;

    /**
     * Static forwarder that lets the anonymous callbacks read the private input path.
     */
    public static final String getInputPath(final TestActivity receiver) {
        return receiver.inputPath;
    }

    /**
     * Builds the filter chain for one type: some cases add leading filters to the group, and the
     * single filter chosen in the switch is always appended last. Strength comes from
     * mapFilterValue(filterType, 50), so every call uses the same mid setting, and rotation
     * matters only for DIRECTION. LOOKUP_TABLE has a mapping in mapFilterValue but no case here,
     * so it falls to default.
     */
    private final GPUImageFilterGroup createFilter(FilterType filterType, int rotation) {
        float value = mapFilterValue(filterType, 50.0F);
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        GPUImageFilter filter = null;
        switch (filterType) {
            case TEST:
                // TEST stacks LayerFilter indices 0 to 4 at full weight, with index 4 appended
                // after the switch.
                group.addFilter(new LayerFilter(this, 0, 1.0f));
                group.addFilter(new LayerFilter(this, 1, 1.0f));
                group.addFilter(new LayerFilter(this, 2, 1.0f));
                group.addFilter(new LayerFilter(this, 3, 1.0f));
                filter = new LayerFilter(this, 4, 1.0f);
                break;
            case LENS_BLUR:
                // The bokeh blur sits in the group, followed by a pass-through filter as the
                // appended last stage.
                group.addFilter(new BokehBlurFilter(value));
                filter = new PassThroughFilter();
                break;
            case GAUSSIAN_BLUR:
                filter = new GPUImageGaussianBlurFilter(value);
                break;
            case BOX_BLUR:
                filter = new GPUImageBoxBlurFilter(value);
                break;
            case LENS_HEXAGON:
                // Four LayerLevelFilter passes over the same raw resource at levels 1 to 4, all
                // with the same mapped value.
                group.addFilter(new LayerLevelFilter(this, R.raw.hexsagon1, 1f, value));
                group.addFilter(new LayerLevelFilter(this, R.raw.hexsagon1, 2f, value));
                group.addFilter(new LayerLevelFilter(this, R.raw.hexsagon1, 3f, value));
                filter = new LayerLevelFilter(this, R.raw.hexsagon1, 4f, value);
                break;
            case GLITCH_1:
                filter = new LevelFilter(this, R.raw.gilter_1, value);
                break;
            case GLITCH_2:
                filter = new LevelFilter(this, R.raw.gilter_2, value);
                break;
            case GLITCH_3:
                filter = new LevelFilter(this, R.raw.gilter_3, value);
                break;
            case GLITCH_4:
                filter = new LevelFilter(this, R.raw.gilter_4, value);
                break;
            case SKETCH:
                filter = new GPUImageSketchFilter();
                break;
            case HALFTONE:
                filter = new GPUImageHalftoneFilter(value);
                break;
            case KUWAHARA:
                GPUImageKuwaharaFilter kuwahara = new GPUImageKuwaharaFilter();
                // The cast truncates toward zero, so a mapped 3.7 gives radius 3.
                kuwahara.setRadius((int) value);
                filter = kuwahara;
                break;
            case OLD_TV_1:
                filter = new OldTvFilter(this, OldTvFilter.TYPE_1, value);
                break;
            case OLD_TV_2:
                filter = new OldTvFilter(this, OldTvFilter.TYPE_2, value);
                break;
            case OLD_TV_3:
                filter = new OldTvFilter(this, OldTvFilter.TYPE_3, value);
                break;
            case OLD_TV_4:
                // OLD_TV_4 maps to TYPE_6A and OLD_TV_6 to TYPE_6B. The other OLD_TV cases use the
                // type with their own number.
                filter = new OldTvFilter(this, OldTvFilter.TYPE_6A, value);
                break;
            case OLD_TV_5:
                filter = new OldTvFilter(this, OldTvFilter.TYPE_5, value);
                break;
            case OLD_TV_6:
                filter = new OldTvFilter(this, OldTvFilter.TYPE_6B, value);
                break;
            case CROSS_BLUR:
                filter = new CrossBlurFilter(this, value);
                break;
            case HEX_OVER:
                filter = new HexagonOverlayFilter(this, value);
                break;
            case MOTION_V:
                filter = new VerticalMotionFilter(this, value);
                break;
            case MOTION_H:
                filter = new HorizontalMotionFilter(this, value);
                break;
            case SQUARE_GRID:
                filter = new SquareGridFilter(this, value);
                break;
            case TRIANGLE_GRID:
                filter = new TriangleGridFilter(this, value);
                break;
            case CIRCLE_BOKEH:
                filter = new BokehFilter(this, value);
                break;
            case RADIAN:
                filter = new LevelFilter(this, R.raw.radian, value);
                break;
            case DIRECTION:
                // The int rotation widens to a float angle. exportBlur passes 90.
                filter = new DirectionalBlurFilter(this, rotation, value);
                break;
            default:
                // Unsupported types yield an empty group
                return group;
        }
        group.addFilter(filter);
        return group;
    }

    public static final GPUImageFilterGroup createFilter(final TestActivity receiver, FilterType filterType, int rotation) {
        return receiver.createFilter(filterType, rotation);
    }

    /**
     * Accepts an output folder and input image and ignores both.
     */
    private final void logExport(String dir, String inputPath) {
        // Intentionally does nothing
    }

    public static final void logExport(final TestActivity receiver, String dir, String inputPath) {
        receiver.logExport(dir, inputPath);
    }

    public static final ProjectImageProcessor getProjectFile(final TestActivity receiver) {
        return receiver.projectFile;
    }

    /**
     * This screen supplies no presenter.
     */
    @Override
    public BasePresenter<?> createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activiti_test;
    }

    /**
     * Runs the screen's setup. It creates projectFile, attaches this activity to the SeekBar, sets
     * the preview's aspect ratio, and then loads the filtered image asynchronously.
     */
    @Override
    public void initViews() {
        // The project id given here is separate from the folder named in inputPath.
        projectFile = new ProjectImageProcessor("1593829232614", this);
        ((SeekBar) findCachedView(ViewIds.seek)).setOnSeekBarChangeListener(this);
        // Only read the image size to set the view's aspect ratio
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With bounds-only decoding, decodeFile returns no bitmap and only fills outWidth and
        // outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(inputPath, options);
        ((GPUImageView) findCachedView(ViewIds.gpuimageview)).setRatio(((float) options.outWidth) / options.outHeight);

        execute(new AsyncCallback<Object>() {
            @Override
            public Object doInBackground() {
                GPUImageFilterGroup group = new GPUImageFilterGroup();
                // Fixed angle 90 and strength 20 are passed straight to the filter, bypassing
                // mapFilterValue.
                group.addFilter(new DirectionalBlurFilter(TestActivity.this, 90.0f, 20f));
                return group;
            }

            @Override
            public void onPostExecute(Object result) {
                GPUImageView gpuimageview = (GPUImageView) TestActivity.this.findCachedView(ViewIds.gpuimageview);
                // The cast matches the filter group built in doInBackground, and a group is itself
                // a GPUImageFilter.
                GPUImageFilter filter = (GPUImageFilter) result;
                // The filter is set before the image, so the image is shown through it.
                gpuimageview.setFilter(filter);
                ((GPUImageView) TestActivity.this.findCachedView(ViewIds.gpuimageview)).setImage(new File(TestActivity.getInputPath(TestActivity.this)));
            }
        });
    }

    /**
     * Treats each subfolder of the lut folder as a category named after the folder, and each file
     * inside it as a style. Both the style link and its thumbnail link are built from the folder
     * and file names. The resulting lut.json is written at the top of the lut folder, where later
     * runs skip it because it is not a directory.
     */
    public final void exportLutJson() {
        File file = new File("/sdcard/DCIM/projects/lut");
        List<LutCategory> lutCategories = new ArrayList<>();
        File[] files = file.listFiles();
        File[] entries = files;
        // listFiles gives no order guarantee, so category order in the JSON follows whatever the
        // file system returns.
        int entryCount = files.length;

        for (int index = 0; index < entryCount; ++index) {
            File it = entries[index];
            if (it.isDirectory()) {
                String catName = it.getName();
                List<LutStyle> styles = new ArrayList<>();
                File[] lutFiles = it.listFiles();
                File[] lutEntries = lutFiles;
                int lutCount = lutFiles.length;

                for (int lutIndex = 0; lutIndex < lutCount; ++lutIndex) {
                    File lutFile = lutEntries[lutIndex];
                    String name = lutFile.getName();
                    // Thumbnails are referenced by their LUT, not listed on their own
                    if (!StringsKt.startsWith(name, "thumb_", false)) {
                        String url = "gs://storage-bucket.example/darkportrait/lut/" + catName + "/" + lutFile.getName();
                        // A LUT named film.cube in folder Retro gets the thumbnail
                        // Retro/thumb_film.jpg, whatever the LUT's own extension is.
                        String thumb = "gs://storage-bucket.example/darkportrait/lut/" + catName + "/thumb_" + FilesKt.getNameWithoutExtension(lutFile) + ".jpg";
                        styles.add(new LutStyle(url, thumb, false, 4, null));
                    }
                }

                // A folder that holds only thumb_ files still becomes a category, with an empty
                // style list.
                lutCategories.add(new LutCategory(catName, styles));
            }
        }

        Gson gson = new Gson();
        // Wrapped as {"category": [...]}, the form ResourceRepository reads lut.json in.
        String json = gson.toJson(new LutStyleWrapper(lutCategories));
        File outputFile = new File(file, "lut.json");
        FileUtil.writeToFile(json, outputFile);
    }

    /**
     * Converts a 0 to 100 slider value into each filter's working range. The last two arguments of
     * each interpolate call are the range bounds for that group of types. Types without a case,
     * such as SKETCH, LENS_BLUR and GAUSSIAN_BLUR's neighbours outside the switch, return the
     * input unchanged.
     */
    public final float mapFilterValue(FilterType filterType, float value) {
        float result = value;
        switch (filterType) {
            case LOOKUP_TABLE:
            case LENS_HEXAGON:
            case GLITCH_1:
            case GLITCH_3:
            case GLITCH_4:
            case TEST:
                result = FilterRanges.INTERPOLATOR.interpolate(result, 0.0f, 100.0f, 0.0f, 1.0f);
                break;
            case GAUSSIAN_BLUR:
                result = FilterRanges.INTERPOLATOR.interpolate(result, 0.0f, 100.0f, 0.0f, 4f);
                break;
            case BOX_BLUR:
                result = FilterRanges.INTERPOLATOR.interpolate(result, 0.0f, 100.0f, 0.0f, 20.0f);
                break;
            case GLITCH_2:
                result = FilterRanges.INTERPOLATOR.interpolate(result, 0.0f, 100.0f, 0.0f, 0.08f);
                break;
            case HALFTONE:
                result = FilterRanges.INTERPOLATOR.interpolate(result, 0.0f, 100.0f, 0.01f, 0.09f);
                break;
            case KUWAHARA:
                // KUWAHARA's range stays between 1 and 5 before createFilter truncates it to an
                // int radius.
                result = FilterRanges.INTERPOLATOR.interpolate(result, 0.0f, 100.0f, 1.0f, 5.0f);
                break;
            case OLD_TV_1:
            case OLD_TV_2:
            case OLD_TV_3:
            case OLD_TV_4:
            case OLD_TV_5:
            case OLD_TV_6:
                result = FilterRanges.INTERPOLATOR.interpolate(result, 0.0f, 100.0f, 0.1f, 0.3f);
                break;
            case CROSS_BLUR:
            case HEX_OVER:
                result = FilterRanges.INTERPOLATOR.interpolate(result, 0.0f, 100.0f, 1.0f, 30f);
                break;
            case MOTION_V:
            case MOTION_H:
                result = FilterRanges.INTERPOLATOR.interpolate(result, 0.0f, 100.0f, 0.1f, 0.9f);
                break;
            case SQUARE_GRID:
            case TRIANGLE_GRID:
                result = FilterRanges.INTERPOLATOR.interpolate(result, 0.0f, 100.0f, 1.0f, 10f);
                break;
            case CIRCLE_BOKEH:
                result = FilterRanges.INTERPOLATOR.interpolate(result, 0.0f, 100.0f, 3.0f, 9f);
                break;
            case RADIAN:
                result = FilterRanges.INTERPOLATOR.interpolate(result, 0.0f, 100.0f, 2.0f, 30f);
                break;
            case DIRECTION:
                result = FilterRanges.INTERPOLATOR.interpolate(result, 0.0f, 100.0f, 2.0f, 20f);
                break;

        }
        return result;
    }

    /**
     * Renders each type in the list onto one test image and saves one JPEG per type. The list
     * currently holds only BOX_BLUR. The count of rendered types is shown in a toast when the work
     * finishes.
     */
    public final void exportBlur(View view) {
        List types = new ArrayList();
        types.add(FilterType.BOX_BLUR);
        execute(new AsyncCallback<Object>() {
            @Override
            public Object doInBackground() {
                String inputPath = "/sdcard/DCIM/projects/test/input_blur.jpg";
                String outDir = "/sdcard/DCIM/projects/test/blur_thumb/";
                GPUImage gpuImage = new GPUImage(TestActivity.this);
                Bitmap input = BitmapFactory.decodeFile(inputPath);
                Iterator iterator = types.iterator();
                while (iterator.hasNext()) {
                    FilterType type = (FilterType) iterator.next();
                    FilterType directionType = FilterType.DIRECTION;
                    // Clears the previous image so each pass starts from the same decoded input
                    // rather than the last output.
                    gpuImage.deleteImage();
                    // Rotation 90 only affects DIRECTION and is ignored by other types.
                    gpuImage.setFilter(TestActivity.createFilter(TestActivity.this, type, 90));

                    Bitmap bitmap = gpuImage.getBitmapWithFilterApplied(input);
                    // The file name comes from the type's string form, so BOX_BLUR is saved as
                    // BOX_BLUR.jpg in outDir.
                    FileUtil.saveBitmap(TestActivity.this, outDir + type + ".jpg", bitmap, Bitmap.CompressFormat.JPEG);
                }
                // With one type queued this returns "1", and onPostExecute shows it as "DONE 1".
                return String.valueOf(types.size());
            }

            @Override
            public void onPostExecute(Object result) {
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(TestActivity.this, "DONE " + result, 0).show();
                Log.d("TAG", ": " + result);
            }
        });
    }

    /**
     * Runs the no-op logExport and then exportLutJson inside the async callback. The view argument
     * is unused.
     */
    public final void exportLutPreview(View view) {
        execute(new AsyncCallback<Object>() {
            @Override
            public Object doInBackground() {
                String dir = "/sdcard/DCIM/projects/lut/Retro/";
                TestActivity.logExport(TestActivity.this, dir, "/sdcard/DCIM/projects/test/input4.jpg");
                exportLutJson();
                return "";
            }

            @Override
            public void onPostExecute(Object result) {
                // The toast is posted through runOnUiThread, so it reaches the main thread
                // whichever thread calls onPostExecute.
                runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        Toast.makeText(TestActivity.this, "DONE", 0).show();
                    }
                });
            }
        });
    }

    /**
     * Looks the view up once with findViewById and serves later calls from the map. A null result
     * is stored but reads back as null, so a missing id is looked up again on every call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Progress changes are ignored. Only releasing the thumb in onStopTrackingTouch triggers work.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The button is passed only to satisfy run's signature, since run never reads its view.
        Button btnMask = (Button) this.findCachedView(ViewIds.btnMask);
        this.run(btnMask);
    }

    /**
     * Writes a flat JSON array of styles to lut_thumb/lut.json, unlike the wrapped per-category
     * form that exportLutJson writes. It then processes the project image at the current SeekBar
     * position.
     */
    public final void run(View view) {
        execute(new AsyncCallback<Object>() {
            @Override
            public Object doInBackground() throws IOException {
                File file = new File("/sdcard/DCIM/projects/lut");
                List styles = new ArrayList();
                // Flat listing: every entry becomes a style, including subfolders and any
                // lut.json. A missing or unreadable folder lists nothing.
                File[] files = file.listFiles();
                if (files == null) {
                    files = new File[0];
                }
                File[] entries = files;
                int entryCount = files.length;

                for (int index = 0; index < entryCount; ++index) {
                    File it = entries[index];
                    Log.d("TAG", ": " + it.getPath());
                    String url = "gs://storage-bucket.example/darkportrait/lut/" + it.getName();
                    String name = it.getName();
                    // Kotlin's replace changes every "jpg" in the name, so a.jpg becomes a.png,
                    // and a name with no "jpg" keeps its own extension.
                    String thumb = "gs://storage-bucket.example/darkportrait/lut/thumb/" + StringsKt.replace(name, "jpg", "png", false);
                    styles.add(new LutStyle(url, thumb, false, 4, null));
                }

                Gson gson = new Gson();
                // Serialised as a plain array, with no wrapper object.
                String json = gson.toJson(styles);
                File outputFile = new File("/sdcard/DCIM/projects/lut_thumb/lut.json");
                FileUtil.writeToFile(json, outputFile);
                ProjectImageProcessor imageProcess = TestActivity.getProjectFile(TestActivity.this);
                FilterType filterType = FilterType.GLITCH_4;
                SeekBar seek = (SeekBar) TestActivity.this.findCachedView(ViewIds.seek);
                // Applies GLITCH_4 with the raw SeekBar progress, here off the main thread since
                // process() loads the project image. projectFile is assigned in initViews, which
                // must have run first.
                imageProcess.process(filterType, seek.getProgress());
                return "";
            }

            @Override
            public void onPostExecute(Object result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        Toast.makeText(TestActivity.this, "DONE", 0).show();
                    }
                });
            }
        });
    }
}
