package judi.com.kottlinbase.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A home screen button that holds its icon and title as child views.
 */
public class DashItemButton extends LinearLayout {
    public DashItemButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
