/*
 * GlFilter on a caller-chosen raw shader with two float uniforms, layer and level. Both are fixed
 * at construction and uploaded in onInitialized after onInit has found them; unlike LayerFilter,
 * layer is sent as a float.
 */
package judi.com.kottlinbase.ui.gpufilter;

import android.content.Context;
import android.opengl.GLES20;

public class LayerLevelFilter extends GlFilter {

    private int layerLocation;
    private float layer;
    private float level;
    private int levelLocation;

    public LayerLevelFilter(Context context, int resizeResId, float layer) {
        super(context, resizeResId);

        this.layer = layer;
        // The three-argument constructor defaults the level to 1; the four-argument one chains
        // here and then overwrites it.
        this.level = 1f;
    }

    public LayerLevelFilter(Context context, int resizeResId, float layer, float level) {
        this(context, resizeResId, layer);

        this.level = level;
    }

    // looks up the uniform locations
    @Override
    public void onInit() {
        super.onInit();

        layerLocation = GLES20.glGetUniformLocation(getProgram(), "layer");
        levelLocation = GLES20.glGetUniformLocation(getProgram(), "level");
    }

    // uploads the uniform values
    @Override
    public void onInitialized() {
        super.onInitialized();

        setFloat(layerLocation, layer);
        setFloat(levelLocation, level);
    }
}
