/*
 * Dialog base that always applies the transparent dialog theme. It adds applyWindowParams, which
 * subclasses call after setting their content to set the window's gravity and soft-input mode.
 * That method then copies the current window attributes, replaces the width and height, and writes
 * them back.
 */
package judi.com.kottlinbase.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.judi.darkportrait.R;

import kotlin.jvm.internal.Intrinsics;

public class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context, R.style.AllDialogTransparent);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    public final void applyWindowParams() {
        // If getWindow returns null, nothing is changed. Once this test passes, the repeated null
        // checks below can throw only if the window changes in between.
        if(this.getWindow() != null) {
            Window window = this.getWindow();
            if(window == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            window.setGravity(17);
            window = this.getWindow();
            if(window == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            window.setSoftInputMode(16);
            // Copying the current attributes into a fresh params object means only width and
            // height differ when they are set back.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            window = this.getWindow();
            if(window == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            Intrinsics.checkExpressionValueIsNotNull(window, "window!!");
            params.copyFrom(window.getAttributes());
            params.width = -1;
            params.height = -2;
            window = this.getWindow();
            if(window == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            Intrinsics.checkExpressionValueIsNotNull(window, "window!!");
            window.setAttributes(params);
        }
    }
}
