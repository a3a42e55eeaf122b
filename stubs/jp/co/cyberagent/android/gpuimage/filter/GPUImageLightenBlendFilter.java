// Stand-in for GPUImage's GPUImageLightenBlendFilter: the lighten blend of the second input (not drawn).
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageLightenBlendFilter extends GPUImageTwoInputFilter {
    public GPUImageLightenBlendFilter() {
        super("");
    }
}
