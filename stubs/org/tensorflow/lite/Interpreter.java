// Stand-in for TFLite's Interpreter: no model can be had, so run() fills the person mask with OpenCV GrabCut on the input picture.
package org.tensorflow.lite;

import org.opencv.android.OpenCVLoader;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.imgproc.Imgproc;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class Interpreter implements AutoCloseable {
    private static final int GRABCUT_ITERATIONS = 5;

    public static class Options {
        private int numThreads = -1;

        public Options() {
        }

        public Options setNumThreads(int numThreads) {
            this.numThreads = numThreads;
            return this;
        }
    }

    // The model bytes are not read.
    public Interpreter(ByteBuffer model, Options options) {
        OpenCVLoader.initDebug();
    }

    /**
     * input: a direct ByteBuffer of [1, side, side, 3] float32 RGB in 0..1 (read from index 0 whatever its
     * position); output: float[1][side * side], 1 where GrabCut finds the person, else 0. Its rectangle keeps a
     * margin at the top and sides but reaches the bottom edge, where a portrait's body runs out of the frame.
     */
    public void run(Object input, Object output) {
        float[] mask = ((float[][]) output)[0];
        int side = (int) Math.round(Math.sqrt(mask.length));
        FloatBuffer floats = ((ByteBuffer) input).duplicate().order(ByteOrder.nativeOrder()).rewind().asFloatBuffer();
        byte[] rgb = new byte[side * side * 3];
        for (int i = 0; i < rgb.length; i++) {
            rgb[i] = (byte) Math.round(Math.max(0f, Math.min(1f, floats.get(i))) * 255f);
        }
        Mat picture = new Mat(side, side, CvType.CV_8UC3);
        picture.put(0, 0, rgb);
        Mat labels = new Mat();
        Mat background = new Mat();
        Mat foreground = new Mat();
        int margin = side / 10;
        Imgproc.grabCut(picture, labels, new Rect(margin, margin, side - 2 * margin, side - margin),
                background, foreground, GRABCUT_ITERATIONS, Imgproc.GC_INIT_WITH_RECT);
        byte[] label = new byte[side * side];
        labels.get(0, 0, label);
        for (int i = 0; i < mask.length; i++) {
            mask[i] = label[i] == Imgproc.GC_FGD || label[i] == Imgproc.GC_PR_FGD ? 1f : 0f;
        }
        picture.release();
        labels.release();
        background.release();
        foreground.release();
    }

    @Override
    public void close() {
    }
}
