/*
 * Lets callers hand a filter a second image and a strength level.
 */
package judi.com.kottlinbase.ui.gpufilter;

import android.graphics.Bitmap;

public interface FilterInput {
    void setBitmap(Bitmap bitmap);

    void setLevel(float level);
}
