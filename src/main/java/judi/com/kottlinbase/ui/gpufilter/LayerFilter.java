/*
 * LevelFilter on the part_1 raw shader with an extra integer layer uniform. onInit finds it after
 * the parent lookups, and onInitialized uploads it with setInteger after the level. The layer is
 * fixed by the constructor.
 */
package judi.com.kottlinbase.ui.gpufilter;

import android.content.Context;
import android.opengl.GLES20;

import com.judi.darkportrait.R;

public class LayerFilter extends LevelFilter {

    private int layerLocation;
    private int layer;

    public LayerFilter(Context context, int layer, float level) {
        super(context, R.raw.part_1, level);

        this.layer = layer;
    }

    // looks up the uniform locations
    @Override
    public void onInit() {
        super.onInit();

        layerLocation = GLES20.glGetUniformLocation(getProgram(), "layer");
    }

    // uploads the uniform values
    @Override
    public void onInitialized() {
        super.onInitialized();

        setInteger(layerLocation, layer);
    }
}
