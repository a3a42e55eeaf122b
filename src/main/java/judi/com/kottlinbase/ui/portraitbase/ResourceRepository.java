/*
 * Locates on-disk style resources under the app files directory's res folder and parses their JSON
 * catalogues with Gson into model lists. Most lookups prefer a JSON file already on disk and
 * otherwise read the copy bundled as a raw resource, so results exist before anything is stored
 * locally. Nothing is cached: every call re-reads and re-parses its file. The background and noise
 * lookups also replace catalogue paths with local files that already exist in the matching folder.
 */
package judi.com.kottlinbase.ui.portraitbase;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;

import com.judi.darkportrait.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import judi.com.kottlinbase.model.BgCat;
import judi.com.kottlinbase.model.BgCategory;
import judi.com.kottlinbase.model.BgCategoryWrapper;
import judi.com.kottlinbase.model.BgStyle;
import judi.com.kottlinbase.model.BgStyleWrapper;
import judi.com.kottlinbase.model.LutCategory;
import judi.com.kottlinbase.model.LutStyle;
import judi.com.kottlinbase.model.LutStyleWrapper;
import judi.com.kottlinbase.model.NoiseStyle;
import judi.com.kottlinbase.model.NoiseStyleWrapper;
import judi.com.kottlinbase.model.OverlayCategory;
import judi.com.kottlinbase.model.OverlayStyle;
import judi.com.kottlinbase.model.OverlayStyleWrapper;
import judi.com.kottlinbase.model.Style;
import judi.com.kottlinbase.model.StyleWrapper;
import judi.com.kottlinbase.util.FileUtil;

import kotlin.jvm.internal.Intrinsics;

public final class ResourceRepository {
    private final Context context;

    public ResourceRepository(Context context) {
        this.context = context;
    }

    /**
     * Root of all resource folders, files/res; mkdirs runs only when it is missing and its result
     * is ignored, so a failed creation still returns the File.
     */
    private final File getResDir() {
        File file = new File(this.context.getFilesDir(), "res");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Unlike the other folder getters, this one creates res/style itself instead of going through
     * FileUtil.getDir.
     */
    public final File getStyleDir() {
        File file = new File(getResDir(), "style");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public final File getOverlayDir() {
        File dir = FileUtil.getDir(getResDir(), "overlay");
        return dir;
    }

    public final File getNoiseDir() {
        File dir = FileUtil.getDir(getResDir(), "noise");
        return dir;
    }

    public final File getLutDir() {
        File dir = FileUtil.getDir(getResDir(), "lut");
        return dir;
    }

    public final File getBgDir() {
        File dir = FileUtil.getDir(getResDir(), "bg");
        return dir;
    }

    /**
     * Path res/style/style.json; loadStyles reads it but falls back to the raw copy when the read
     * yields nothing.
     */
    public final File getStyleFile() {
        return new File(getStyleDir(), "style.json");
    }

    /**
     * Reads the bg categories from the data folder, not the bg folder, and returns the list held
     * by the parsed BgCat.
     */
    public final List<String> loadBgCats() {
        File dataDir = FileUtil.getDir(getResDir(), "data");
        File file = new File(dataDir, "bg_cat.json");
        String data = file.exists() ? FileUtil.readJson(file) : FileUtil.readFileFromRaw(this.context, R.raw.bg_cat);
        return new Gson().fromJson(data, BgCat.class).getList();
    }

    /**
     * Collects the styles of every category whose name equals the argument, so two categories
     * sharing a name are merged in file order, and no match gives an empty list.
     * Intrinsics.areEqual compares null-safely, so a null category only matches categories with a
     * null name.
     */
    public final List<OverlayStyle> findOverlayStyles(String category) {
        List<OverlayStyle> arrayList = new ArrayList<>();
        File overlayDir = getOverlayDir();
        File file = new File(overlayDir, "overlay.json");
        String data = file.exists() ? FileUtil.readJson(file) : FileUtil.readFileFromRaw(this.context, R.raw.overlay);
        Iterator<OverlayCategory> iterator = new Gson().fromJson(data, OverlayStyleWrapper.class).getCategory().iterator();
        while (iterator.hasNext()) {
            OverlayCategory next = iterator.next();
            if (Intrinsics.areEqual(next.getName(), category)) {
                arrayList.addAll(next.getList());
            }
        }
        return arrayList;
    }

    /**
     * Returns category names in file order with duplicates kept; listBgCategories and
     * listLutCategories follow the same pattern for bg.json and lut.json.
     */
    public final List<String> listOverlayCategories() {
        File file = new File(getOverlayDir(), "overlay.json");
        String data = file.exists() ? FileUtil.readJson(file) : FileUtil.readFileFromRaw(this.context, R.raw.overlay);
        OverlayStyleWrapper wrapper = new Gson().fromJson(data, OverlayStyleWrapper.class);
        List<String> arrayList = new ArrayList<>();
        Iterator<OverlayCategory> iterator = wrapper.getCategory().iterator();
        while (iterator.hasNext()) {
            arrayList.add(iterator.next().getName());
        }
        return arrayList;
    }

    public final List<String> listBgCategories() {
        File file = new File(getBgDir(), "bg.json");
        String data = file.exists() ? FileUtil.readJson(file) : FileUtil.readFileFromRaw(this.context, R.raw.bg);
        BgCategoryWrapper wrapper = new Gson().fromJson(data, BgCategoryWrapper.class);
        List<String> arrayList = new ArrayList<>();
        Iterator<BgCategory> iterator = wrapper.getCategory().iterator();
        while (iterator.hasNext()) {
            arrayList.add(iterator.next().getName());
        }
        return arrayList;
    }

    public final List<String> listLutCategories() {
        File file = new File(getLutDir(), "lut.json");
        String data = file.exists() ? FileUtil.readJson(file) : FileUtil.readFileFromRaw(this.context, R.raw.lut);
        LutStyleWrapper wrapper = new Gson().fromJson(data, LutStyleWrapper.class);
        List<String> arrayList = new ArrayList<>();
        Iterator<LutCategory> iterator = wrapper.getCategory().iterator();
        while (iterator.hasNext()) {
            arrayList.add(iterator.next().getName());
        }
        return arrayList;
    }

    /**
     * Builds res/data/<name>.json; for example "noise" gives the file readNoiseJson reads and
     * "bg_cat" the one loadBgCats reads.
     */
    public final File getDataFile(String name) {
        return new File(FileUtil.getDir(getResDir(), "data"), name + ".json");
    }

    /**
     * Two modes: an empty category lists the bg folder itself, and any other name is looked up in
     * the bg catalogue. category must not be null, because length() is called on it.
     */
    public final List<BgStyle> findBgStyles(String category) {
        ArrayList<BgStyle> arrayList = new ArrayList<>();
        File dir = getBgDir();
        if (category.length() == 0) {
            // No category: every non-JSON file in the bg folder is a style
            File[] listFiles = dir.listFiles();
            // listFiles returns null when the folder cannot be listed, which leaves the result
            // empty.
            if (listFiles != null) {
                for (File info : listFiles) {
                    String path = info.getPath();
                    // The suffix test is case-sensitive, so a file named X.JSON would still be
                    // listed as a style. Each file's own path serves as both the image and its
                    // thumbnail.
                    if (!kotlin.text.StringsKt.endsWith(path, ".json", false)) {
                        String directoryPath = info.getPath();
                        String thumb = info.getPath();
                        arrayList.add(
                                new BgStyle(directoryPath, thumb, false, 4, null));
                    }
                }
            }
        } else {
            File file = new File(dir, "bg.json");
            String data = file.exists() ? FileUtil.readJson(file) : FileUtil.readFileFromRaw(this.context, R.raw.bg);
            // As in findOverlayStyles, every equally named category contributes its list.
            for (BgCategory bgCategory : new Gson().fromJson(data, BgCategoryWrapper.class).getCategory()) {
                if (Intrinsics.areEqual(category, bgCategory.getName())) {
                    arrayList.addAll(bgCategory.getList());
                }
            }
            // Point styles at already downloaded files when present
            dir = getBgDir();
            for (BgStyle bgStyle : arrayList) {
                // The file name is the last segment of the style's path: a path ending in /sky.jpg
                // is checked as bg/sky.jpg, and if that file exists both path and thumb are
                // rewritten to it; otherwise the catalogue values stay. The objects were just
                // built by Gson, so the rewrite touches no shared state.
                String name = Uri.parse(bgStyle.getPath()).getLastPathSegment();
                if (name != null && name.length() > 0) {
                    File file2 = new File(dir, name);
                    if (file2.exists()) {
                        String stylePath = file2.getPath();
                        bgStyle.setPath(stylePath);
                        String thumbPath = file2.getPath();
                        bgStyle.setThumb(thumbPath);
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * Parses a caller-supplied bg list file; a missing or empty file gives an empty list, and
     * unlike the catalogue readers there is no raw fallback.
     */
    public final List<BgStyle> loadBgStyles(File file) {
        if (!file.exists()) {
            return new ArrayList();
        }
        String data = FileUtil.readJson(file);
        if (data == null || data.length() == 0) {
            return new ArrayList();
        }
        return new Gson().fromJson(data, BgStyleWrapper.class).getList();
    }

    /**
     * Returns the list of the first category with an equal name and stops there, so later
     * duplicates are ignored. Unlike findOverlayStyles it hands back the parsed list itself rather
     * than a new one.
     */
    public final List<LutStyle> findLutStyles(String category) {
        File file = new File(getLutDir(), "lut.json");
        String data = file.exists() ? FileUtil.readJson(file) : FileUtil.readFileFromRaw(this.context, R.raw.lut);
        for (LutCategory lutCategory : new Gson().fromJson(data, LutStyleWrapper.class).getCategory()) {
            if (Intrinsics.areEqual(lutCategory.getName(), category)) {
                return lutCategory.getList();
            }
        }
        return new ArrayList();
    }

    /**
     * Same local-file substitution as findBgStyles, but the JSON comes from res/data/noise.json
     * while the files are looked up in res/noise.
     */
    public final List<NoiseStyle> loadNoiseStyles() {
        String data = readNoiseJson();
        NoiseStyleWrapper wrapper = new Gson().fromJson(data, NoiseStyleWrapper.class);
        File dir = getNoiseDir();
        for (NoiseStyle noiseStyle : wrapper.getList()) {
            String name = Uri.parse(noiseStyle.getPath()).getLastPathSegment();
            if (name != null) {
                if (name.length() > 0) {
                    File file = new File(dir, name);
                    if (file.exists()) {
                        String path = file.getPath();
                        noiseStyle.setPath(path);
                        String path2 = file.getPath();
                        noiseStyle.setThumb(path2);
                    }
                }
            }
        }
        return wrapper.getList();
    }

    /**
     * Only existence is checked, so an existing but empty noise.json is passed to Gson as is
     * rather than replaced by the raw copy.
     */
    private final String readNoiseJson() {
        File dir = FileUtil.getDir(getResDir(), "data");
        String data;
        File file = new File(dir, "noise.json");
        if (file.exists()) {
            data = FileUtil.readJson(file);
        } else {
            data = FileUtil.readFileFromRaw(this.context, R.raw.noise);
        }
        return data;
    }

    /**
     * Unlike the other readers, this falls back to the raw style resource when the local text is
     * null or empty rather than when the file is absent, so a blank style.json still yields the
     * bundled styles.
     */
    public final List<Style> loadStyles() {
        String data = FileUtil.readJson(getStyleFile());
        if (data == null || data.length() == 0) {
            data = FileUtil.readFileFromRaw(this.context, R.raw.style);
        }
        StyleWrapper wrapper = new Gson().fromJson(data, StyleWrapper.class);
        return wrapper.getList();
    }
}
