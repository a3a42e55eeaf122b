// Stand-in for GPUImage's GPUImageMultiplyBlendFilter: the multiply blend of the second input (not drawn).
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageMultiplyBlendFilter extends GPUImageTwoInputFilter {
    public GPUImageMultiplyBlendFilter() {
        super("");
    }
}
