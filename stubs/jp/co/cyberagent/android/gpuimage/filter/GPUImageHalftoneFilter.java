// Stand-in for GPUImage's GPUImageHalftoneFilter: keeps its dot width (a fraction of the picture width).
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageHalftoneFilter extends GPUImageFilter {
    private final float fractionalWidthOfAPixel;

    public GPUImageHalftoneFilter(float fractionalWidthOfAPixel) {
        this.fractionalWidthOfAPixel = fractionalWidthOfAPixel;
    }
}
