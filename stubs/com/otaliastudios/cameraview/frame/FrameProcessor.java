// Stand-in for CameraView's FrameProcessor: called on the camera's worker thread for each frame.
package com.otaliastudios.cameraview.frame;

public interface FrameProcessor {
    void process(Frame frame);
}
