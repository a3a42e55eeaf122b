// Stand-in for GPUImage's GPUImageDarkenBlendFilter: the darken blend of the second input (not drawn).
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageDarkenBlendFilter extends GPUImageTwoInputFilter {
    public GPUImageDarkenBlendFilter() {
        super("");
    }
}
