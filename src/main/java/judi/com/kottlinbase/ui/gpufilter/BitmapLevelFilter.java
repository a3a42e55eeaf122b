package judi.com.kottlinbase.ui.gpufilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import judi.com.kottlinbase.util.FileUtil;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

/**
 * Two-input filter on a raw-resource shader. The level is kept, so one set before the filter is
 * initialized is uploaded then; it starts at 0.2.
 */
public class BitmapLevelFilter extends GPUImageTwoInputFilter implements FilterInput {

    private int resolutionLocation;
    private int levelLocation;
    private float level = 0.2f;

    public BitmapLevelFilter(Context context, int resizeResId) {
        super(FileUtil.readFileFromRaw(context, resizeResId));
    }

    @Override
    public void setLevel(float level) {
        this.level = level;
        // Reaches the shader now only once onInit() has found levelLocation; onInitialized
        // uploads it otherwise.
        setFloat(levelLocation, level);
    }

    // output size changed: passes the output size on as iResolution
    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);

        setFloatVec3(resolutionLocation, new float[]{
                (float)getOutputWidth(),
                (float)getOutputHeight(),
                0.0f});
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        super.setBitmap(bitmap);
    }

    // looks up the uniform locations
    @Override
    public void onInit() {
        super.onInit();

        resolutionLocation = GLES20.glGetUniformLocation(getProgram(), "iResolution");
        levelLocation = GLES20.glGetUniformLocation(getProgram(), "level");
    }

    // uploads the uniform values
    @Override
    public void onInitialized() {
        super.onInitialized();
        setFloat(levelLocation, level);
    }
}
