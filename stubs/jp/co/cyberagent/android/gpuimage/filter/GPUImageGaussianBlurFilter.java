// Stand-in for GPUImage's GPUImageGaussianBlurFilter: keeps its blur size.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageGaussianBlurFilter extends GPUImageFilter {
    private float blurSize;

    public GPUImageGaussianBlurFilter(float blurSize) {
        this.blurSize = blurSize;
    }

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
    }
}
