// Stand-in for GPUImage's GPUImageSketchFilter (no parameters).
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageSketchFilter extends GPUImageFilter {
}
