// Stand-in for Play services Vision's FaceDetector: never operational, so callers skip the face check.
package com.google.android.gms.vision.face;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

public class FaceDetector {

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setTrackingEnabled(boolean trackingEnabled) {
            return this;
        }

        public FaceDetector build() {
            return new FaceDetector();
        }
    }

    private FaceDetector() {
    }

    /**
     * Never operational and finds no faces, unlike Play services once its detector is ready.
     */
    public boolean isOperational() {
        return false;
    }

    public SparseArray<Face> detect(Frame frame) {
        return new SparseArray<>();
    }

    public void release() {
    }
}
