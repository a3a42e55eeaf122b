/*
 * Runs the cross_blur raw shader through LevelFilter, which uploads the given level once
 * initialized.
 */
package judi.com.kottlinbase.ui.gpufilter;

import android.content.Context;

import com.judi.darkportrait.R;

public class CrossBlurFilter extends LevelFilter {

    public CrossBlurFilter(Context context, float level) {
        super(context, R.raw.cross_blur, level);
    }
}
