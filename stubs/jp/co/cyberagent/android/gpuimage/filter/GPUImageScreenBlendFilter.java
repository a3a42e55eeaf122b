// Stand-in for GPUImage's GPUImageScreenBlendFilter: the screen blend of the second input (not drawn).
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageScreenBlendFilter extends GPUImageTwoInputFilter {
    public GPUImageScreenBlendFilter() {
        super("");
    }
}
