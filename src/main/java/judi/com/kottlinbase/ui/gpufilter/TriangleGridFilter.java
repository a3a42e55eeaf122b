/*
 * Runs the triangle_grid raw shader through LevelFilter, which uploads the given level once
 * initialized.
 */
package judi.com.kottlinbase.ui.gpufilter;

import android.content.Context;

import com.judi.darkportrait.R;

public class TriangleGridFilter extends LevelFilter {

    public TriangleGridFilter(Context context, float level) {
        super(context, R.raw.triangle_grid, level);
    }
}
