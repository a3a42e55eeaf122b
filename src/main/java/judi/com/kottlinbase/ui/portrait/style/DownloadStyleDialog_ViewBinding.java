/*
 * Wires the dialog's R.id.btnDone button to the target's onSaveClick through a debouncing click
 * listener, so rapid repeat taps do not fire it repeatedly. Construction fails if the layout lacks
 * that button. unbind detaches the listener and drops the button reference, so the binding should
 * not be used afterwards.
 */
package judi.com.kottlinbase.ui.portrait.style;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.judi.darkportrait.R;

public final class DownloadStyleDialog_ViewBinding implements Unbinder {
    private View doneButton;

    public DownloadStyleDialog_ViewBinding(final DownloadStyleDialog target, View source) {
        this.doneButton = Utils.findRequiredView(source, R.id.btnDone, "method 'onSaveClick'");
        this.doneButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View doClick) {
                target.onSaveClick();
            }
        });
    }

    @Override
    public void unbind() {
        this.doneButton.setOnClickListener(null);
        this.doneButton = null;
    }
}
