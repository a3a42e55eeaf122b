/*
 * Runs the vertical_motion raw shader through LevelFilter, which uploads the given level once
 * initialized.
 */
package judi.com.kottlinbase.ui.gpufilter;

import android.content.Context;

import com.judi.darkportrait.R;

public class VerticalMotionFilter extends LevelFilter {
    public VerticalMotionFilter(Context context, float level) {
        super(context, R.raw.vertical_motion, level);
    }
}
