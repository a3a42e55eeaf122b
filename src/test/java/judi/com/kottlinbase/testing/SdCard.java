/*
 * Test helper for fixed /sdcard paths: the constructor deletes the given root folders so a test
 * starts without leftovers, and clean deletes them again. dir creates folders on demand, and
 * picture writes a one-colour image in the format its file name asks for.
 */
package judi.com.kottlinbase.testing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import kotlin.io.FilesKt;

/**
 * The dev tools read fixed /sdcard paths; tests make their folders there and remove them again.
 */
public final class SdCard {
    private static final File SDCARD = new File("/sdcard");
    /**
     * This is recorded when the object is built, so clean removes /sdcard itself only when the
     * test run created it.
     */
    private final boolean existed = SDCARD.exists();
    private final File[] roots;

    public SdCard(String... roots) {
        this.roots = new File[roots.length];
        for (int i = 0; i < roots.length; i++) {
            this.roots[i] = new File(roots[i]);
            FilesKt.deleteRecursively(this.roots[i]);
        }
    }

    public File dir(String path) {
        File dir = new File(path);
        dir.mkdirs();
        return dir;
    }

    public static File picture(File file, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        // Creating the parent folders lets callers name a file in a folder that does not exist
        // yet.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // Files ending in .png are written as PNG; all other names get JPEG at quality 90.
            bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    public static File picture(File file) throws IOException {
        return picture(file, 60, 80, Color.GRAY);
    }

    public void clean() {
        for (File root : roots) {
            FilesKt.deleteRecursively(root);
        }
        if (!existed) {
            FilesKt.deleteRecursively(SDCARD);
        }
    }
}
