// Stand-in for GPUImage's Rotation: the texture rotations a two-input filter can be given.
package jp.co.cyberagent.android.gpuimage.util;

public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
