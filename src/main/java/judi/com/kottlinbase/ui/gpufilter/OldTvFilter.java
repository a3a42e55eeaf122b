/*
 * LevelFilter on the old_tv raw shader with an integer type uniform, which onInitialized uploads
 * with setInteger after onInit has found it.
 */
package judi.com.kottlinbase.ui.gpufilter;

import android.content.Context;
import android.opengl.GLES20;

import com.judi.darkportrait.R;

public class OldTvFilter extends LevelFilter {
    public static int TYPE_1 = 1;
    public static int TYPE_2 = 2;
    public static int TYPE_3 = 3;
    /**
     * TYPE_6A and TYPE_6B both hold 6, so the shader receives the same value for either.
     */
    public static int TYPE_6A = 6;
    public static int TYPE_5 = 5;
    public static int TYPE_6B = 6;

    /**
     * The TYPE_1 default is replaced by the constructor argument, and any int is accepted as
     * given.
     */
    private int type = TYPE_1;
    private int typeLocation;

    public OldTvFilter(Context context, int type, float level) {
        super(context, R.raw.old_tv, level);

        this.type = type;
    }

    // looks up the uniform locations
    @Override
    public void onInit() {
        super.onInit();
        typeLocation = GLES20.glGetUniformLocation(getProgram(), "type");
    }


    // uploads the uniform values
    @Override
    public void onInitialized() {
        super.onInitialized();
        setInteger(typeLocation, type);
    }

}
