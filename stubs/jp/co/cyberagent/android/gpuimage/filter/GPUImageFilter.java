// Stand-in for GPUImage's GPUImageFilter: keeps its shaders and output size; no GL runs, so onInit() is never called and uniform setters do nothing.
package jp.co.cyberagent.android.gpuimage.filter;

import java.nio.FloatBuffer;

public class GPUImageFilter {
    private final String vertexShader;
    private final String fragmentShader;
    private int outputWidth;
    private int outputHeight;

    public GPUImageFilter() {
        this("", "");
    }

    public GPUImageFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    public void onInit() {
    }

    public void onInitialized() {
    }

    // No GL program is ever built.
    public int getProgram() {
        return 0;
    }

    public void onOutputSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
    }

    protected void setFloat(int location, float value) {
    }

    protected void setFloatVec3(int location, float[] values) {
    }

    protected void setInteger(int location, int value) {
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }
}
