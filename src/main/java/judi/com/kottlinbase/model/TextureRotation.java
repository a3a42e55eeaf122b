/*
 * Names four texture orientations and splits each into a GPUImage Rotation plus two flip flags.
 * Only ROTATION_90 actually rotates, and each flip constant sets exactly one flag.
 */
package judi.com.kottlinbase.model;

import jp.co.cyberagent.android.gpuimage.util.Rotation;

public enum TextureRotation {
    NORMAL,
    ROTATION_90,
    FLIP_V,
    FLIP_H;

    public Rotation asRotation() {
        // FLIP_V and FLIP_H fall into the default branch and map to Rotation.NORMAL; their flip is
        // reported by isFlipVertical and isFlipHorizontal instead.
        switch (this) {
            case ROTATION_90:
                return Rotation.ROTATION_90;
            default:
                return Rotation.NORMAL;
        }
    }

    public boolean isFlipHorizontal() {
        return this == FLIP_H;
    }

    public boolean isFlipVertical() {
        return this == FLIP_V;
    }
}
