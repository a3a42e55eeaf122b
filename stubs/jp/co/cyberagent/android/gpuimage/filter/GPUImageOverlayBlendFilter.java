// Stand-in for GPUImage's GPUImageOverlayBlendFilter: the overlay blend of the second input (not drawn).
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageOverlayBlendFilter extends GPUImageTwoInputFilter {
    public GPUImageOverlayBlendFilter() {
        super("");
    }
}
