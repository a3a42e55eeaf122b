/*
 * Runs the circle_bokeh raw shader through LevelFilter, which uploads the given level on init.
 */
package judi.com.kottlinbase.ui.gpufilter;

import android.content.Context;

import com.judi.darkportrait.R;

public class BokehFilter extends LevelFilter {
    public BokehFilter(Context context, float level) {
        super(context, R.raw.circle_bokeh, level);
    }
}
