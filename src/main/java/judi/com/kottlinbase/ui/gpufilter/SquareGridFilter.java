/*
 * Runs the square_grid raw shader through LevelFilter, which uploads the given level once
 * initialized.
 */
package judi.com.kottlinbase.ui.gpufilter;

import android.content.Context;

import com.judi.darkportrait.R;

public class SquareGridFilter extends LevelFilter {

    public SquareGridFilter(Context context, float level) {
        super(context, R.raw.square_grid, level);
    }
}
