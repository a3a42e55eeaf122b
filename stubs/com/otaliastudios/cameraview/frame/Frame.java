// Stand-in for CameraView's Frame: one preview frame; getData() gives an android.media.Image (YUV_420_888).
package com.otaliastudios.cameraview.frame;

public class Frame {
    private final Object data;

    public Frame(Object data) {
        this.data = data;
    }

    @SuppressWarnings("unchecked")
    public <T> T getData() {
        return (T) data;
    }
}
