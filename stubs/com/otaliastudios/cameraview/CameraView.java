// Stand-in for CameraView: no camera. While attached with a lifecycle owner set, a worker thread plays the picture named by the system property cameraview.picture as YUV_420_888 frames every 100 ms; takePicture() gives that picture.
package com.otaliastudios.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.media.Image;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.frame.Frame;
import com.otaliastudios.cameraview.frame.FrameProcessor;
import com.otaliastudios.cameraview.size.SizeSelector;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CameraView extends FrameLayout {
    private static final long FRAME_INTERVAL_MS = 100;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<CameraListener> cameraListeners = new CopyOnWriteArrayList<>();
    private final List<FrameProcessor> frameProcessors = new CopyOnWriteArrayList<>();
    private Object lifecycleOwner;
    private volatile Thread frameThread;
    private volatile Facing facing = Facing.BACK;
    private Flash flash = Flash.OFF;
    private boolean takingPicture;
    private boolean useDeviceOrientation;
    private int frameProcessingFormat;
    private float zoom;
    private volatile int frameProcessingMaxWidth;
    private SizeSelector previewStreamSize;
    private SizeSelector pictureSize;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // No androidx.lifecycle here: the camera opens while the view is attached to a window.
    public void setLifecycleOwner(Object owner) {
        lifecycleOwner = owner;
        if (isAttachedToWindow()) {
            open();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (lifecycleOwner != null) {
            open();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        close();
        super.onDetachedFromWindow();
    }

    public void setUseDeviceOrientation(boolean useDeviceOrientation) {
        this.useDeviceOrientation = useDeviceOrientation;
    }

    /**
     * The format is only stored. Frames are always YUV_420_888 Images here, unlike CameraView,
     * which delivers the format asked for.
     */
    public void setFrameProcessingFormat(int format) {
        frameProcessingFormat = format;
    }

    /**
     * Zoom, flash, orientation and sizes are only stored here, while CameraView applies them to
     * the camera.
     */
    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public void setFrameProcessingMaxWidth(int maxWidth) {
        frameProcessingMaxWidth = maxWidth;
    }

    public void setPreviewStreamSize(SizeSelector selector) {
        previewStreamSize = selector;
    }

    public void setPictureSize(SizeSelector selector) {
        pictureSize = selector;
    }

    public void addCameraListener(CameraListener listener) {
        cameraListeners.add(listener);
    }

    public void addFrameProcessor(FrameProcessor processor) {
        frameProcessors.add(processor);
    }

    public Facing getFacing() {
        return facing;
    }

    public Facing toggleFacing() {
        // Here this only turns and mirrors the played frames, while CameraView also reopens with
        // the other camera.
        facing = facing == Facing.BACK ? Facing.FRONT : Facing.BACK;
        return facing;
    }

    public Flash getFlash() {
        return flash;
    }

    public void setFlash(Flash flash) {
        this.flash = flash;
    }

    // Listeners get the picture on the main thread; with no picture set its bitmap is null.
    public void takePicture() {
        takingPicture = true;
        mainHandler.post(() -> {
            PictureResult result = new PictureResult(decodePicture());
            takingPicture = false;
            for (CameraListener listener : cameraListeners) {
                listener.onPictureTaken(result);
            }
        });
    }

    public boolean isTakingPicture() {
        return takingPicture;
    }

    public boolean isTakingVideo() {
        // Always false here, as no video is recorded, unlike CameraView while it records.
        return false;
    }

    private void open() {
        if (frameThread == null) {
            frameThread = new Thread(this::deliverFrames, "camera-frames");
            frameThread.start();
        }
    }

    private void close() {
        Thread thread = frameThread;
        frameThread = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    private static Bitmap decodePicture() {
        String path = System.getProperty("cameraview.picture");
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    private void deliverFrames() {
        Bitmap picture = decodePicture();
        if (picture == null) {
            return;
        }
        int maxWidth = frameProcessingMaxWidth;
        int longSide = Math.max(picture.getWidth(), picture.getHeight());
        if (maxWidth > 0 && longSide > maxWidth) {
            float scale = (float) maxWidth / longSide;
            picture = Bitmap.createScaledBitmap(picture, Math.round(picture.getWidth() * scale),
                    Math.round(picture.getHeight() * scale), true);
        }
        // YUV 4:2:0 needs even sides.
        int width = picture.getWidth() & ~1;
        int height = picture.getHeight() & ~1;
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        Facing planesFacing = null;
        ByteBuffer[] planes = null;
        while (frameThread == Thread.currentThread()) {
            Facing current = facing;
            if (current != planesFacing) {
                planes = toSensorYuv(pixels, width, height, current == Facing.FRONT);
                planesFacing = current;
            }
            // Sensor frames are landscape: the frame is height x width of the picture.
            Frame frame = new Frame(new YuvImage(height, width, planes));
            for (FrameProcessor processor : frameProcessors) {
                processor.process(frame);
            }
            try {
                // Frames come every 100 ms here, not at the camera's own frame rate.
                Thread.sleep(FRAME_INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Y, U and V planes (BT.601, video range as OpenCV's YUV2BGR_I420 expects) of the picture turned the way a
     * sensor delivers it: a quarter turn left for the back camera, right for the front one, so that the
     * consumer's transpose + flip gives the picture upright (mirrored for the front camera).
     */
    private static ByteBuffer[] toSensorYuv(int[] pixels, int width, int height, boolean front) {
        int frameWidth = height;
        int frameHeight = width;
        byte[] y = new byte[frameWidth * frameHeight];
        int[] sums = new int[(frameWidth / 2) * (frameHeight / 2) * 3];
        for (int row = 0; row < frameHeight; row++) {
            for (int col = 0; col < frameWidth; col++) {
                int color = front ? pixels[(height - 1 - col) * width + row] : pixels[col * width + (width - 1 - row)];
                int r = (color >> 16) & 0xff;
                int g = (color >> 8) & 0xff;
                int b = color & 0xff;
                y[row * frameWidth + col] = (byte) (16 + ((66 * r + 129 * g + 25 * b + 128) >> 8));
                int block = ((row / 2) * (frameWidth / 2) + col / 2) * 3;
                sums[block] += r;
                sums[block + 1] += g;
                sums[block + 2] += b;
            }
        }
        byte[] u = new byte[sums.length / 3];
        byte[] v = new byte[sums.length / 3];
        for (int i = 0; i < u.length; i++) {
            int r = sums[i * 3] / 4;
            int g = sums[i * 3 + 1] / 4;
            int b = sums[i * 3 + 2] / 4;
            u[i] = (byte) (128 + ((-38 * r - 74 * g + 112 * b + 128) >> 8));
            v[i] = (byte) (128 + ((112 * r - 94 * g - 18 * b + 128) >> 8));
        }
        return new ByteBuffer[]{direct(y), direct(u), direct(v)};
    }

    private static ByteBuffer direct(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
        buffer.put(bytes).rewind();
        return buffer;
    }

    // A YUV_420_888 image over the planes: Y full size, U and V half size, pixel stride 1, row stride = plane width.
    private static final class YuvImage extends Image {
        private final int width;
        private final int height;
        private final long timestamp = System.nanoTime();
        private final Plane[] planes;

        YuvImage(int width, int height, ByteBuffer[] buffers) {
            this.width = width;
            this.height = height;
            planes = new Plane[]{plane(buffers[0], width), plane(buffers[1], width / 2), plane(buffers[2], width / 2)};
        }

        private static Plane plane(ByteBuffer buffer, int rowStride) {
            // Each frame reads its own position.
            final ByteBuffer own = buffer.duplicate();
            return new Plane() {
                @Override
                public int getRowStride() {
                    return rowStride;
                }

                @Override
                public int getPixelStride() {
                    return 1;
                }

                @Override
                public ByteBuffer getBuffer() {
                    return own;
                }
            };
        }

        @Override
        public int getFormat() {
            return ImageFormat.YUV_420_888;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public long getTimestamp() {
            return timestamp;
        }

        @Override
        public int getTransform() {
            return 0;
        }

        @Override
        public int getScalingMode() {
            return 0;
        }

        @Override
        public Plane[] getPlanes() {
            return planes;
        }

        @Override
        public void close() {
        }
    }
}
