/*
 * Runs the hexagon_overlay raw shader through LevelFilter, which uploads the given level once
 * initialized.
 */
package judi.com.kottlinbase.ui.gpufilter;

import android.content.Context;

import com.judi.darkportrait.R;

public class HexagonOverlayFilter extends LevelFilter {

    public HexagonOverlayFilter(Context context, float level) {
        super(context, R.raw.hexagon_overlay, level);
    }
}
