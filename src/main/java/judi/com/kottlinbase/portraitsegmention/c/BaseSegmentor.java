/*
 * Runs a TensorFlow Lite segmentation model, memory-mapped from the asset data.tflite, on 128 x
 * 128 RGB frames. segmentFrame normalizes a bitmap's pixels into a direct float buffer with
 * putPixel and then runs the interpreter. The interpreter writes 16384 mask values into
 * inputArray, which subclasses read after each frame. The shared Options object is reused whenever
 * setNumThreads or reset rebuild the interpreter. After close, segmentFrame skips and rebuilding
 * does nothing.
 */
package judi.com.kottlinbase.portraitsegmention.c;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import org.tensorflow.lite.Interpreter;
import org.tensorflow.lite.nnapi.NnApiDelegate;

public abstract class BaseSegmentor implements Segmentor {
    protected Context context;
    /**
     * Kept for the object's lifetime so every rebuilt interpreter picks up the latest thread
     * count.
     */
    private final Interpreter.Options options = new Interpreter.Options();
    private NnApiDelegate nnApiDelegate = null;
    private MappedByteBuffer modelBuffer;
    private Interpreter interpreter;
    protected ByteBuffer inputBuffer;
    /**
     * Despite its name this receives the model output, one row of 128 x 128 values, overwritten by
     * each runInference call.
     */
    protected float[][] inputArray;
    private int[] pixels;
    /**
     * With mean 0 and std 255, each channel byte maps to byte/255, so 0 gives 0.0, 51 gives 0.2
     * and 255 gives 1.0.
     */
    private final float IMAGE_MEAN = 0;
    private final float IMAGE_STD = 255;

    public BaseSegmentor(Context context) {
        this.context = context;
        // 128 x 128 mask values
        inputArray = new float[1][16384];
        // The model must be mapped before the interpreter is built because the interpreter reads
        // from this buffer.
        modelBuffer = loadModelFile();
        interpreter = new Interpreter(modelBuffer, options);
        // 128 x 128 pixels, 3 channels
        inputBuffer = ByteBuffer.allocateDirect(getBytesPerFloat() * 49152);
        // TFLite reads direct input buffers in native byte order, so the float writes in putPixel
        // must use it.
        inputBuffer.order(ByteOrder.nativeOrder());
        pixels = new int[16384];
    }

    public int getInputWidth() {
        return 128;
    }

    public int getInputHeight() {
        return 128;
    }

    public String getModelPath() {
        return "data.tflite";
    }


    private void fillInputBuffer(Bitmap bitmap) {
        Log.d("Segmentor", "convertBitmapToByteBuffer: " + bitmap.getWidth() + "/" + bitmap.getHeight());
        // Reinitialize the ByteBuffer to store input image data.
        if (inputBuffer == null) {
            return;
        }
        // Resets the write position to zero so each frame overwrites the previous frame's floats
        // from the start.
        inputBuffer.rewind();

        Log.d("Segmentor", "convertBitmapToByteBuffer: " + pixels.length + "= " + (getInputWidth() * getInputHeight()));
        // The bitmap must be 128 x 128: getPixels writes width times height entries into the
        // 16384-slot array, and the loops below read all 16384 slots.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int pixel = 0;
        // i and j only count to 16384 and are not coordinates; the pixels are taken in array
        // order, and each adds 3 floats (12 bytes), so exactly 196608 bytes are written.
        for (int i = 0; i < getInputWidth(); ++i) {
            for (int j = 0; j < getInputHeight(); ++j) {
                final int pixelValue = pixels[pixel++];
                putPixel(pixelValue);
            }
        }
    }

    private MappedByteBuffer loadModelFile() {
        // openFd works only for assets stored uncompressed in the package. The mapping stays valid
        // once the descriptor and its stream are closed.
        try (AssetFileDescriptor fileDescriptor = context.getAssets().openFd(getModelPath());
             FileInputStream inputStream = new FileInputStream(fileDescriptor.getFileDescriptor())) {
            FileChannel fileChannel = inputStream.getChannel();
            long startOffset = fileDescriptor.getStartOffset();
            long declaredLength = fileDescriptor.getDeclaredLength();
            // Maps only the model's byte range inside the package file, starting at startOffset.
            return fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength);
        } catch (IOException e) {
            // The IOException leaves unwrapped even though the method declares no checked
            // exception; the throw keyword lets the compiler treat this branch as ending.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private void recreateInterpreter() {
        // The null check makes this a no-op after close(), which also clears modelBuffer, so a
        // rebuild is never tried from a cleared buffer.
        if (interpreter != null) {
            interpreter.close();
            interpreter = new Interpreter(modelBuffer, options);
        }
    }

    /**
     * Set how many threads TFLite should spawn when working in CPU mode.
     */
    @Override
    public void setNumThreads(int numThreads) {
        options.setNumThreads(numThreads);
        // Options are read when an Interpreter is constructed, so the thread count takes effect
        // only through this rebuild.
        recreateInterpreter();
    }

    @Override
    public void segmentFrame(Bitmap inputImage) {
        Log.d("Segmentor", "segmentFrame:size "+inputImage.getWidth() +"/"+ inputImage.getHeight());
        if (interpreter == null) {
            Log.e("Segmentor", "Image segmentor has not been initialized; Skipped.");
            return;
        }

        // The input is filled before inference; the output lands in inputArray, which getInputMat
        // and getResultBitmap in the subclass read.
        fillInputBuffer(inputImage);
        runInference();
    }

    @Override
    public void reset() {
        recreateInterpreter();
    }

    protected void putPixel(int pixelValue) {
        // Unpacks an ARGB int and drops alpha; e.g. 0xFF336699 yields red 51/255 = 0.2, green
        // 102/255 = 0.4 and blue 153/255 = 0.6, written in that order.
        inputBuffer.putFloat((((pixelValue >> 16) & 0xFF) - IMAGE_MEAN) / IMAGE_STD);
        inputBuffer.putFloat((((pixelValue >> 8) & 0xFF) - IMAGE_MEAN) / IMAGE_STD);
        inputBuffer.putFloat(((pixelValue & 0xFF) - IMAGE_MEAN) / IMAGE_STD);
    }

    @Override
    public void close() {
        // Close the interpreter.
        interpreter.close();
        // Nulling the interpreter makes segmentFrame log and skip, and makes reset and
        // setNumThreads do nothing afterwards.
        interpreter = null;

        // Close the NNAPI delegate.
        if (nnApiDelegate != null) {
            nnApiDelegate.close();
            nnApiDelegate = null;
        }

        // Close the TensorFlow Lite model.
        modelBuffer = null;
    }

    protected int getBytesPerFloat() {
        // Four bytes per float, so the input buffer holds 4 x 49152 = 196608 bytes.
        return 4;
    }

    public void runInference() {
        // Reads inputBuffer as filled by the last fillInputBuffer and replaces inputArray[0] with
        // the new output.
        interpreter.run(inputBuffer, inputArray);
    }
}
