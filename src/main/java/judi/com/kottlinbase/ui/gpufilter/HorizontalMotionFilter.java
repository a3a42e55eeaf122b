/*
 * Runs the horizontal_motion raw shader through LevelFilter, which uploads the given level once
 * initialized.
 */
package judi.com.kottlinbase.ui.gpufilter;

import android.content.Context;

import com.judi.darkportrait.R;

public class HorizontalMotionFilter extends LevelFilter {
    public HorizontalMotionFilter(Context context, float level) {
        super(context, R.raw.horizontal_motion, level);
    }
}
