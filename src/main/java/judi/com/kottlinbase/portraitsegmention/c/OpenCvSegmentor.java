/*
 * Turns the base class's 128 x 128 output array into OpenCV data. getInputMat wraps the raw values
 * in a Mat copy. getResultBitmap smooths, squares, rescales and converts them to 8 bits, then
 * draws them into an RGB_565 bitmap sized by setInputSize. The two methods share, and release in
 * turn, one cached Mat field, and setInputSize must run before getResultBitmap.
 */
package judi.com.kottlinbase.portraitsegmention.c;

import android.content.Context;
import android.graphics.Bitmap;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class OpenCvSegmentor extends BaseSegmentor {
    private int inputWidth, inputHeight;
    private Mat maskMat;
    private Bitmap outputBitmap;

    public OpenCvSegmentor(Context context) {
        super(context);
    }

    @Override
    public Mat getInputMat() {
        if (null != inputArray) {
            // Wraps the 128 x 128 output in a new Mat on each call, freeing the previous one; the
            // clone gives the caller its own copy.
            if (maskMat != null) maskMat.release();
            maskMat = new Mat(128, 128, 5);
            maskMat.put(0, 0, inputArray[0]);
            // The returned clone belongs to the caller; the cached maskMat is released on the next
            // call of either method.
            return maskMat.clone();
        }
        return null;
    }

    @Override
    public void setInputSize(int width, int height) {
        inputWidth = width;
        inputHeight = height;
        // One bitmap is allocated per size and reused, so each getResultBitmap call overwrites and
        // returns the same instance.
        outputBitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.RGB_565);
    }

    @Override
    public Bitmap getResultBitmap() {
        if (outputBitmap == null) {
            throw new RuntimeException("please init inputSize()");
        }
        if (null != inputArray) {
            if (maskMat != null) maskMat.release();
            maskMat = new Mat(128, 128, 5);
            maskMat.put(0, 0, inputArray[0]);
            Imgproc.GaussianBlur(maskMat, maskMat, new Size(3, 3), 0);
            // Squaring keeps values in 0..1 but pushes weak ones down: 0.5 becomes 0.25 and 0.9
            // becomes 0.81.
            Core.pow(maskMat, 2, maskMat);

            // Utils.matToBitmap needs the Mat and the bitmap to have the same size, which is why
            // the mask is resized to the size from setInputSize.
            Imgproc.resize(maskMat, maskMat, new Size(inputWidth, inputHeight));

            // Multiplies by 255 with rounding and saturation, so 0.81 becomes 207 and 1.0 becomes
            // 255.
            maskMat.convertTo(maskMat, org.opencv.core.CvType.CV_8UC3, 255);


            Utils.matToBitmap(maskMat, outputBitmap);
            return outputBitmap;
        }
        return null;
    }
}
