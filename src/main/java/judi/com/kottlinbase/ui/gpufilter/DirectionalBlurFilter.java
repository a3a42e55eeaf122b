/*
 * LevelFilter on the direction raw shader that adds an angle uniform. onInit finds its location
 * after the parent's lookups, and onInitialized uploads the constructor angle after the level. No
 * setter exists, so the angle is fixed per instance.
 */
package judi.com.kottlinbase.ui.gpufilter;

import android.content.Context;
import android.opengl.GLES20;

import com.judi.darkportrait.R;

public class DirectionalBlurFilter extends LevelFilter {
    private float angle = 0.0f;
    private int angleLocation;

    public DirectionalBlurFilter(Context context, float angle, float level) {
        super(context, R.raw.direction, level);
        this.angle = angle;
    }




    // looks up the uniform locations
    @Override
    public void onInit() {
        super.onInit();
        angleLocation = GLES20.glGetUniformLocation(getProgram(), "angle");
    }

    // uploads the uniform values
    @Override
    public void onInitialized() {
        super.onInitialized();
        setFloat(angleLocation, angle);
    }

}
