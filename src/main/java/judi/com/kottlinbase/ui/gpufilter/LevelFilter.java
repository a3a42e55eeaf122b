/*
 * Base for the single-strength shader filters: it stores one level from the constructor, finds the
 * shader's level uniform in onInit after GlFilter's lookups, and uploads it in onInitialized. The
 * level cannot change after construction.
 */
package judi.com.kottlinbase.ui.gpufilter;

import android.content.Context;
import android.opengl.GLES20;

public class LevelFilter extends GlFilter {

    private float level = 0.0f;
    private int levelLocation;

    public LevelFilter(Context context, int resizeResId, float level) {
        super(context, resizeResId);

        this.level = level;
    }

    // looks up the uniform locations
    @Override
    public void onInit() {
        super.onInit();

        levelLocation = GLES20.glGetUniformLocation(getProgram(), "level");
    }

    // uploads the uniform values
    @Override
    public void onInitialized() {
        super.onInitialized();

        setFloat(levelLocation, level);
    }
}
