// Stand-in for GPUImage's GPUImageTwoInputFilter: keeps the second input bitmap and its rotation.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.util.Rotation;

public class GPUImageTwoInputFilter extends GPUImageFilter {
    private Bitmap bitmap;
    private Rotation rotation = Rotation.NORMAL;
    private boolean flipHorizontal;
    private boolean flipVertical;

    public GPUImageTwoInputFilter(String fragmentShader) {
        this("", fragmentShader);
    }

    public GPUImageTwoInputFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    /**
     * Unlike GPUImage, a recycled bitmap is stored rather than ignored.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        this.rotation = rotation;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
    }
}
