/*
 * Base for the shader filters: it takes vertex and fragment sources as strings or raw resources
 * and feeds two shared uniforms, iResolution with the output size and iTime with seconds since
 * construction. onInit finds their locations, so subclasses call super.onInit() before looking up
 * their own uniforms. mapRange turns slider values into uniform ranges.
 */
package judi.com.kottlinbase.ui.gpufilter;

import android.content.Context;
import android.opengl.GLES20;

import com.judi.darkportrait.R;

import java.nio.FloatBuffer;

import judi.com.kottlinbase.util.FileUtil;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public abstract class GlFilter extends GPUImageFilter {
    private int resolutionLocation;
    private int timeLocation;
    /**
     * Set once at construction, so iTime counts from object creation: a draw 2500 ms later sends
     * 2.5.
     */
    private long startTime = System.currentTimeMillis();

    public GlFilter(Context context, int resizeResId) {
        // Without a vertex id, the no_filter_vertex raw shader is the vertex source.
        this(context, R.raw.no_filter_vertex, resizeResId);
    }

    public GlFilter(Context context, int vertexShaderId, int resizeResId) {
        this(FileUtil.readFileFromRaw(context, vertexShaderId)
                , FileUtil.readFileFromRaw(context, resizeResId));
    }

    public GlFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    /*
     * Remap intStart to intStop to outStart to outStop.
     */
    public float mapRange( float value
                         , float intStart
                         , float intStop
                         , float outStart
                         , float outStop) {
        // Linear and unclamped: mapping 50 from 0..100 onto 0..40 gives 20, and 150 gives 60;
        // equal intStart and intStop give infinity or NaN.
        return (value - intStart) * (outStop - outStart) / (intStop - intStart) + outStart;
    }

    // output size changed: passes it on as iResolution
    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        setFloatVec3(resolutionLocation, new float[]{
                (float) width,
                (float) height,
                0.0f});
    }

    // draw: passes the seconds since creation as iTime
    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        super.onDraw(textureId, cubeBuffer, textureBuffer);
        final float currentTime = (System.currentTimeMillis() - startTime) / 1000f;
        setFloat(timeLocation, currentTime);
    }

    // looks up the uniform locations
    @Override
    public void onInit() {
        super.onInit();

        timeLocation = GLES20.glGetUniformLocation(getProgram(), "iTime");
        resolutionLocation = GLES20.glGetUniformLocation(getProgram(), "iResolution");
    }
}
