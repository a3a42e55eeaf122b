// Stand-in for GPUImage's GPUImage renderer: no GPU here, so a filtered bitmap is the input bitmap itself.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImage {
    private final Context context;
    private GPUImageFilter filter;

    public GPUImage(Context context) {
        this.context = context;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    // No image is held, so there is nothing to drop.
    public void deleteImage() {
    }

    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return bitmap;
    }
}
