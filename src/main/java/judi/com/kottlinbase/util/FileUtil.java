/*
 * Static helpers that read whole streams into UTF-8 strings, write text and bitmaps to files after
 * creating parent folders, turn drawables into bitmaps and unpack zip packs. Every byte copy goes
 * through copyStream, and every text read goes through readStream. Most methods wrap an
 * IOException in an unchecked IllegalStateException. readText lets it through, and readJson turns
 * it into null.
 */
package judi.com.kottlinbase.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers shared by the screens: text in and out, bitmaps, folders and downloaded packs.
 */
public final class FileUtil {
    /**
     * Only static methods; the private constructor blocks instances.
     */
    private FileUtil() {
    }

    public static String readFileFromRaw(Context context, int rawId) {
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            return readStream(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String readText(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return readStream(in);
        }
    }

    /**
     * Null when the file is missing or can't be read.
     */
    public static String readJson(File file) {
        try {
            return readText(file);
        } catch (IOException e) {
            return null;
        }
    }

    public static void writeToFile(String text, File file) {
        // Missing parent folders are created first. The result of mkdirs is not checked, so a
        // folder that can't be made shows up as an IOException from the stream, rethrown as
        // IllegalStateException.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static File getDir(File parent, String name) {
        File dir = new File(parent, name);
        // Returns the folder whether or not mkdirs created it.
        dir.mkdirs();
        return dir;
    }

    public static File createFile(File parent, String subDir, String name, String extension) {
        // For parent p, subDir "masks", name "a" and extension "png", this gives p/masks/a.png,
        // with p/masks created first.
        return new File(getDir(parent, subDir), name + "." + extension);
    }

    public static void saveBitmap(Context context, Bitmap.CompressFormat format, File dir, Bitmap bitmap, String name) {
        saveBitmap(context, new File(dir, name).getPath(), bitmap, format);
    }

    /**
     * Saved as PNG, so a mask keeps its exact values.
     */
    public static void saveBitmap(Context context, File dir, Bitmap bitmap, String name) {
        saveBitmap(context, Bitmap.CompressFormat.PNG, dir, bitmap, name);
    }

    public static void saveBitmap(Context context, String path, Bitmap bitmap, Bitmap.CompressFormat format) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 95 only affects lossy formats such as JPEG; PNG ignores it.
            bitmap.compress(format, 95, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Saves the icon as PNG under filesDir/dirName and returns its path.
     */
    public static String saveIcon(Context context, String dirName, Bitmap icon, String fileName) {
        File file = new File(getDir(context.getFilesDir(), dirName), fileName);
        saveBitmap(context, file.getPath(), icon, Bitmap.CompressFormat.PNG);
        return file.getPath();
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned itself rather than copied.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size, such as a plain colour, report -1, and createBitmap
        // rejects sizes below 1. Such drawables fall back to a 1×1 bitmap.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Puts a downloaded pack into dir: a zip archive is unpacked there with its own folders, any
     * other file is copied in under its name.
     */
    public static void copyToDir(File source, File dir) {
        dir.mkdirs();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(source))) {
            // If the first read finds no zip entry, the source is treated as a plain file and
            // copied under its own name.
            ZipEntry entry = zip.getNextEntry();
            if (entry == null) {
                // copy closes this second stream, and the outer try closes the ZipInputStream.
                copy(new FileInputStream(source), new File(dir, source.getName()));
                return;
            }
            for (; entry != null; entry = zip.getNextEntry()) {
                // Entry names keep their folders, so a/b.png lands at dir/a/b.png.
                File target = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    // Parent folders are created for each file, since an archive may list files
                    // without separate folder entries.
                    target.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(target)) {
                        // Reads only the current entry, because the zip stream reports end of
                        // stream at the entry's end. The inner try closes only the output.
                        copyStream(zip, out);
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void copy(InputStream in, File target) throws IOException {
        // Because the passed stream is declared as a resource here, this method closes it as well.
        try (InputStream input = in; OutputStream out = new FileOutputStream(target)) {
            copyStream(input, out);
        }
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        // Copies 8192 bytes at a time until read returns -1. A short read writes only the bytes
        // actually read.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    private static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copyStream(in, out);
        return out.toString(StandardCharsets.UTF_8.name());
    }
}
