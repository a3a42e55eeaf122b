// Stand-in for GPUImage's GPUImageBoxBlurFilter: keeps its blur size.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageBoxBlurFilter extends GPUImageFilter {
    private final float blurSize;

    public GPUImageBoxBlurFilter(float blurSize) {
        this.blurSize = blurSize;
    }
}
