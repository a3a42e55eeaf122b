// Stand-in for GPUImage's GPUImageKuwaharaFilter: keeps its radius.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageKuwaharaFilter extends GPUImageFilter {
    private int radius;

    public GPUImageKuwaharaFilter() {
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
