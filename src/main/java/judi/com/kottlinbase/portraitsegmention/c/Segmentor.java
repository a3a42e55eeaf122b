package judi.com.kottlinbase.portraitsegmention.c;

import android.graphics.Bitmap;

import org.opencv.core.Mat;

/**
 * Implementations keep the latest model output internally; segmentFrame fills it and the getters
 * read it.
 */
public interface Segmentor {
    /**
     * Close interpreter, release resources.
     */
    void close();

    /**
     * Returns the latest output as a Mat, or null when no output exists.
     */
    Mat getInputMat();

    /**
     * get segmented image
     */
    Bitmap getResultBitmap();

    /**
     * Reset TFLite interpreter.
     */
    void reset();

    /**
     * Set input width and height
     */
    void setInputSize(int width, int height);

    /**
     * Set how many threads TFLite should spawn when working in CPU mode.
     */
    void setNumThreads(int threads);

    /**
     * Perform segmentation with TFLite given an image frame. Mask image can be retrieved
     * via {@link #getResultBitmap}.
     */
    void segmentFrame(Bitmap frameBitmap);
}
