// Stand-in for GPUImage's GPUImageAddBlendFilter: the add blend of the second input (not drawn).
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageAddBlendFilter extends GPUImageTwoInputFilter {
    public GPUImageAddBlendFilter() {
        super("");
    }
}
