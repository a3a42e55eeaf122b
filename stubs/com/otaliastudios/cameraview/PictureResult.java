// Stand-in for CameraView's PictureResult: holds the decoded picture (null when none was set).
package com.otaliastudios.cameraview;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.otaliastudios.cameraview.size.Size;

public class PictureResult {
    private final Bitmap bitmap;

    PictureResult(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Size getSize() {
        return bitmap == null ? new Size(0, 0) : new Size(bitmap.getWidth(), bitmap.getHeight());
    }

    // The callback runs on the main thread.
    public void toBitmap(BitmapCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onBitmapReady(bitmap));
    }
}
