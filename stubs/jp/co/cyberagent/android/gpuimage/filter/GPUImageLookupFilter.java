// Stand-in for GPUImage's GPUImageLookupFilter: the LUT is the second input bitmap; keeps its intensity.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageLookupFilter extends GPUImageTwoInputFilter {
    private final float intensity;

    public GPUImageLookupFilter(float intensity) {
        super("");
        this.intensity = intensity;
    }
}
