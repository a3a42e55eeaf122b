package judi.com.kottlinbase.ui.gpufilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import judi.com.kottlinbase.util.FileUtil;
import jp.co.cyberagent.android.gpuimage.f.s;

/**
 * Two-input filter on a raw-resource shader. Level has no stored field and is pushed only through
 * setLevel.
 */
public class BitmapLevelFilter extends s implements FilterInput {

    private int resolutionLocation;
    private int levelLocation;

    public BitmapLevelFilter(Context context, int resizeResId) {
        super(FileUtil.readRawResource(context, resizeResId));
    }

    @Override
    public void setLevel(float level) {
        // Takes effect only once i() has found levelLocation.
        a(levelLocation, level);
    }

    // output size changed: passes the output size on as iResolution
    @Override
    public void a(int width, int height) {
        super.a(width, height);

        a(resolutionLocation, new float[]{
                (float)c(),
                (float)b(),
                0.0f});
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        b(bitmap);
    }

    // looks up the uniform locations
    @Override
    public void i() {
        super.i();

        resolutionLocation = GLES20.glGetUniformLocation(d(), "iResolution");
        levelLocation = GLES20.glGetUniformLocation(d(), "level");
    }

    // uploads the uniform values
    @Override
    public void j() {
        super.j();
        // Every upload sets level to 0.2, replacing any value given earlier through setLevel.
        a(levelLocation, 0.2f);
    }
}
