/*
 * Screen with three click actions, each scanning a folder on external storage and writing a JSON
 * catalogue of the files it finds into that same folder. Each action passes its scan to execute as
 * an AsyncCallback. doInBackground builds model objects, serialises them with Gson and writes them
 * through FileUtil; onPostExecute then posts a DONE toast on the UI thread. Every entry's URL is a
 * fixed prefix plus folder and file names, and that one string fills both of its first two fields.
 * No presenter is created for this screen.
 */
package judi.com.kottlinbase.ui.data;

import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.judi.darkportrait.R;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;

import judi.com.kottlinbase.AsyncCallback;
import judi.com.kottlinbase.model.BgCategory;
import judi.com.kottlinbase.model.BgCategoryWrapper;
import judi.com.kottlinbase.model.BgStyle;
import judi.com.kottlinbase.model.NoiseStyle;
import judi.com.kottlinbase.model.NoiseStyleWrapper;
import judi.com.kottlinbase.model.OverlayCategory;
import judi.com.kottlinbase.model.OverlayStyle;
import judi.com.kottlinbase.model.OverlayStyleWrapper;
import judi.com.kottlinbase.ui.BaseActivity;
import judi.com.kottlinbase.ui.BasePresenter;
import judi.com.kottlinbase.util.FileUtil;

public final class ExportActivity extends BaseActivity<BasePresenter<?>> {

    @Override
    public BasePresenter<?> createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activiti_export;
    }

    @Override
    public void initViews() {

    }

    /**
     * Catalogues background images. Each subdirectory of the background folder becomes a
     * BgCategory named after it, holding one BgStyle per file inside, and the whole result is
     * written to bg.json in that folder. The view argument is only null-checked.
     */
    public final void exportBg(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");

        execute(new AsyncCallback<Object>() {
            @Override
            public Object doInBackground() {
                File file = new File("/sdcard/DCIM/background");

                List<BgCategory> categories = new ArrayList<>();

                // listFiles returns null when the folder is missing or cannot be listed. The check
                // then throws inside the background task, so no empty catalogue is produced.
                File[] cats = file.listFiles();
                Intrinsics.checkExpressionValueIsNotNull(cats, "file.listFiles()");

                for (File catFile : cats) {
                    Intrinsics.checkExpressionValueIsNotNull(catFile, "catFile");

                    // Plain files at the top level, including a bg.json from an earlier run, are
                    // skipped; only folders become categories.
                    if (catFile.isDirectory()) {
                        final String name = catFile.getName();
                        final List<BgStyle> styles = new ArrayList<BgStyle>();

                        File[] bgFiles = catFile.listFiles();
                        Intrinsics.checkExpressionValueIsNotNull(bgFiles, "catFile.listFiles()");
                        // Every file in a category folder gets an entry; there is no filter on
                        // file type.
                        for (File bgFile : bgFiles) {
                            Intrinsics.checkExpressionValueIsNotNull(bgFile, "bgFile");
                            // Example: a category folder "night" holding "a.jpg" yields the prefix
                            // followed by "night/a.jpg".
                            String url = "gs://bucket.example/darkportrait/bg/" + name + "/" + bgFile.getName();
                            // Kotlin default-argument constructor: mask 4 leaves the third parameter at its default
                            styles.add(new BgStyle(url, url, false, 4, null));
                        }
                        Intrinsics.checkExpressionValueIsNotNull(name, "catName");

                        categories.add(new BgCategory(name, styles));
                    }
                }

                Gson json = new Gson();
                String data = json.toJson(new BgCategoryWrapper(categories));
                // bg.json is a plain file beside the category folders, so the directory test above
                // keeps it out of later runs.
                FileUtil.writeToFile(data, new File(file, "bg.json"));

                // The non-null return value is needed because onPostExecute null-checks its
                // argument; its content is never used.
                return "null";
            }

            @Override
            public void onPostExecute(Object result) {
                Intrinsics.checkParameterIsNotNull(result, "result");
                // The toast is posted with runOnUiThread, so it is created on the main thread
                // whichever thread delivers onPostExecute.
                runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        Toast.makeText(ExportActivity.this, "DONE", 0).show();
                    }
                });
            }

        });
    }

    /**
     * Catalogues noise images as one flat list. Every entry in the noise folder except names
     * ending in .json becomes a NoiseStyle, and the list is written to noise.json in the same
     * folder.
     */
    public final void exportNoise(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");

        execute(new AsyncCallback<Object>() {

            @Override
            public Object doInBackground() {
                File file = new File("/sdcard/DCIM/projects/noise");
                List<NoiseStyle> styles = new ArrayList<>();
                File[] files = file.listFiles();
                Intrinsics.checkExpressionValueIsNotNull(files, "file.listFiles()");

                for (File it : files) {

                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    String path = it.getPath();
                    Intrinsics.checkExpressionValueIsNotNull(path, "it.path");
                    // The suffix test is case-sensitive, so noise.json from an earlier run is
                    // skipped but a file named "X.JSON" is still listed. Subdirectories are not
                    // excluded here.
                    if (!StringsKt.endsWith(path, ".json", false)) {
                        // Only the file name follows the noise prefix; unlike backgrounds, there
                        // is no category segment.
                        String url = "gs://bucket.example/darkportrait/noise/" + it.getName();
                        styles.add(new NoiseStyle(url, url, false, 4, null));
                    }
                }
                Gson json = new Gson();
                String data = json.toJson(new NoiseStyleWrapper(styles));
                FileUtil.writeToFile(data,new File(file,"noise.json"));
                return "null";
            }

            @Override
            public void onPostExecute(Object result) {
                Intrinsics.checkParameterIsNotNull(result, "result");
                runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        Toast.makeText(ExportActivity.this, "DONE", 0).show();
                    }
                });
            }
        });
    }

    /**
     * Catalogues overlays in two levels. Each subdirectory of the overlay folder becomes an
     * OverlayCategory whose styles come from listStyles for that folder, and all categories are
     * written to overlay.json there.
     */
    public final void exportOverlay(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        execute(new AsyncCallback<Object>() {
            @Override
            public Object doInBackground() {
                File file = new File("/sdcard/DCIM/projects/overlay");

                final List<OverlayCategory> categories = new ArrayList<OverlayCategory>();

                File[] files = file.listFiles();
                Intrinsics.checkExpressionValueIsNotNull(files, "file.listFiles()");
                for (File it : files) {
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    if (it.isDirectory()) {
                        String name = it.getName();
                        Intrinsics.checkExpressionValueIsNotNull(name, "it.name");
                        // name and dirName hold the same folder name: one labels the category, and
                        // the other is passed to listStyles to rebuild the folder path.
                        String dirName = it.getName();
                        Intrinsics.checkExpressionValueIsNotNull(dirName, "it.name");
                        categories.add(new OverlayCategory(name, listStyles(dirName)));
                    }
                }
                // overlay.json is written after the loop and is a plain file, so the directory
                // test keeps it out of the categories on a later run.
                FileUtil.writeToFile(new Gson().toJson(new OverlayStyleWrapper(categories)), new File(file, "overlay.json"));
                return "null";
            }

            @Override
            public void onPostExecute(Object result) {
                Intrinsics.checkParameterIsNotNull(result, "result");
                runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        Toast.makeText(ExportActivity.this, "DONE", 0).show();
                    }
                });
            }

            // Lists every file in the overlay subfolder cat as an OverlayStyle whose URL is the
            // prefix plus cat, "/" and the file name. It throws through the null check if that
            // folder cannot be listed. It is declared on the anonymous callback, so only
            // doInBackground calls it.
            public final List<OverlayStyle> listStyles(String cat) {
                Intrinsics.checkParameterIsNotNull(cat, "cat");
                final List<OverlayStyle> styles = new ArrayList<OverlayStyle>();
                File[] files = new File("/sdcard/DCIM/projects/overlay", cat).listFiles();
                Intrinsics.checkExpressionValueIsNotNull(files, "dir.listFiles()");
                for (File it : files) {
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    String url = "gs://bucket.example/darkportrait/overlay/" + cat + "/" + it.getName();
                    styles.add(new OverlayStyle(url, url, false, 4, null));
                }
                return styles;
            }

        });
    }


}
