// Stand-in for CameraView's AspectRatio.
package com.otaliastudios.cameraview.size;

/**
 * Unlike CameraView, of() neither reduces nor caches.
 */
public class AspectRatio {
    private final int x;
    private final int y;

    private AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static AspectRatio of(int x, int y) {
        return new AspectRatio(x, y);
    }

    public float toFloat() {
        return (float) x / y;
    }
}
