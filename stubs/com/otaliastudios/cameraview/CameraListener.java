// Stand-in for CameraView's CameraListener.
package com.otaliastudios.cameraview;

public abstract class CameraListener {
    public void onPictureTaken(PictureResult result) {
    }
}
