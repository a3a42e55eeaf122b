// Stand-in for GPUImage's GPUImageSoftLightBlendFilter: the soft light blend of the second input (not drawn).
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageSoftLightBlendFilter extends GPUImageTwoInputFilter {
    public GPUImageSoftLightBlendFilter() {
        super("");
    }
}
