// Stand-in for GPUImage's GPUImageGrayscaleFilter (no parameters).
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageGrayscaleFilter extends GPUImageFilter {
}
