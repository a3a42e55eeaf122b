/*
 * Shows a dialog whose content is the dialog_progress layout, set in onCreate before the base
 * class's applyWindowParams runs.
 */
package judi.com.kottlinbase.ui.dialog;

import android.content.Context;
import android.os.Bundle;

import com.judi.darkportrait.R;

public final class ProgressDialog extends BaseDialog {
    public ProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress);
        applyWindowParams();
    }
}
