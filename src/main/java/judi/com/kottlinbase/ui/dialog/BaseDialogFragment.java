/*
 * Base for dialog fragments. Subclasses supply a layout and initView; the base inflates the
 * layout, binds ButterKnife views, applies the no-title style with getThemeRes, and on each start
 * sizes the dialog to 96% of screen width with a height of -2. Below API 23 it keeps its own host
 * context, captured in onAttach or onCreate, and getHostContext returns it; from API 23 on it
 * returns the fragment's own context. releaseResources runs after each view teardown.
 */
package judi.com.kottlinbase.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

import com.judi.darkportrait.R;

import kotlin.jvm.internal.Intrinsics;

import judi.com.kottlinbase.util.ScreenUtil;

public abstract class BaseDialogFragment extends DialogFragment {
    private Context hostContext;

    public int getThemeRes() {
        return R.style.AllDialogAppCompatAlert;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This runs after the base teardown and can run several times in one fragment's life as
        // views are recreated. Subclasses should release only what initView set up for the current
        // view.
        this.releaseResources();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View view = inflater.inflate(this.getLayoutRes(), container, false);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        super.onAttach(context);
        // Only the first context is kept, and only below API 23.
        if(this.hostContext == null && Build.VERSION.SDK_INT < 23) {
            this.hostContext = context;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        super.onViewCreated(view, savedInstanceState);
        // Binding before initView lets subclasses use their ButterKnife-bound fields inside it;
        // getArguments may be null when none were set.
        ButterKnife.bind(this, view);
        this.initView(view, this.getArguments(), savedInstanceState);
    }

    public abstract int getLayoutRes();

    public abstract void initView(View view, Bundle arguments, Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is built, so it is called here in onCreate.
        this.setStyle(DialogFragment.STYLE_NO_TITLE, this.getThemeRes());
        // Fallback for when onAttach did not store a context.
        if(this.hostContext == null && Build.VERSION.SDK_INT < 23) {
            this.hostContext = this.getActivity();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window is available by onStart, so sizing happens here, and it is reapplied
        // each time the fragment starts.
        this.applyFullWidth();
    }

    public final void setLayout(int width, int height) {
        Dialog dialog = this.getDialog();
        // This throws if called while no dialog exists; a dialog without a window is left
        // unchanged.
        if(dialog == null) {
            Intrinsics.throwNpe();
            throw null;
        } else {
            Intrinsics.checkExpressionValueIsNotNull(dialog, "dialog!!");
            Window window = dialog.getWindow();
            if(window != null) {
                window.setLayout(width, height);
            }

        }
    }

    public void applyFullWidth() {
        // Example: a 1080-pixel-wide screen gives (int)(1080 × 0.96) = 1036 for the width.
        // Subclasses can override this to keep another size.
        this.setLayout((int)((double)ScreenUtil.Companion.getScreenWidth(this.getContext()) * 0.96D), -2);
    }

    public abstract void releaseResources();

    public final Context getHostContext() {
        return (Context)(Build.VERSION.SDK_INT < 23?this.hostContext: super.getContext());
    }
}
