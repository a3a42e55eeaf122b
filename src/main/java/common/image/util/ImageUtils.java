package common.image.util;

import android.graphics.Bitmap;

public final class ImageUtils {
    private ImageUtils() {
    }

    /**
     * Scales the bitmap down, keeping its aspect ratio, so it fits in maxWidth x maxHeight. A
     * bitmap that already fits is returned as it is.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
