/*
 * Alert dialog with an optional title, message and icon and a single positive button, set up
 * through Builder. The Builder only stores values, and create hands the Builder itself to the
 * dialog. onCreate reads it once when the dialog is first built: it hides each part whose value is
 * absent (null text, icon 0) and falls back to the platform OK string for the button text.
 * Clicking the button runs the positive listener, if one is set, and then dismisses. Every
 * dismissal, whatever its cause, calls the Builder's dismiss listener.
 */
package judi.com.kottlinbase.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.judi.darkportrait.R;

import kotlin.jvm.internal.Intrinsics;

import judi.com.kottlinbase.ViewIds;

public final class InfoDialog extends BaseDialog implements View.OnClickListener{
    /**
     * Reference to the Builder that made this dialog, not a copy; all display options are read
     * from it.
     */
    private Builder builder;

    public InfoDialog(Context context, Builder builder) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(builder, "builder");
        this.builder = builder;
    }

    @Override
    public void onClick(View view) {
        // Only the positive button registers this listener. The dismiss below runs for whatever
        // view is passed in.
        if(null == view) {
            Intrinsics.throwNpe();
            throw null;
        }
        if(view.getId() == R.id.btnPositive) {
            ButtonClickListener positiveListener = builder.getPositiveListener();
            if(positiveListener != null) {
                positiveListener.onClick(view);
            }
        }

        // Dismissing after the listener means the listener runs while the dialog is still showing.
        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_alert_info);
        // Window params are applied after setContentView, so the content already exists when width
        // and height are replaced.
        this.applyWindowParams();
        // Cancel behaviour comes from the Builder: cancelable starts true, and
        // cancel-on-outside-touch starts false.
        this.setCancelable(this.builder.isCancelable());
        this.setCanceledOnTouchOutside(this.builder.isCanceledOnTouchOutside());
        TextView textView;
        // A null title hides the view entirely. An empty string still shows a visible, empty
        // title.
        if(this.builder.getTitle() == null) {
            textView = (TextView)this.findViewById(ViewIds.tvTitle);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tvTitle");
            textView.setVisibility(View.GONE);
        } else {
            textView = (TextView)this.findViewById(ViewIds.tvTitle);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tvTitle");
            textView.setVisibility(View.VISIBLE);
            textView = (TextView)this.findViewById(ViewIds.tvTitle);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tvTitle");
            textView.setText(this.builder.getTitle());
        }

        if(this.builder.getMessage() == null) {
            textView = (TextView)this.findViewById(ViewIds.tvMessage);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tvMessage");
            textView.setVisibility(View.GONE);
        } else {
            textView = (TextView)this.findViewById(ViewIds.tvMessage);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tvMessage");
            textView.setVisibility(View.VISIBLE);
            textView = (TextView)this.findViewById(ViewIds.tvMessage);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tvMessage");
            textView.setText(this.builder.getMessage());
        }

        ImageView iconView;
        // Icon resource 0 means no icon, since 0 is never a valid resource id.
        if(this.builder.getIconRes() == 0) {
            iconView = (ImageView)this.findViewById(ViewIds.statusIcon);
            Intrinsics.checkExpressionValueIsNotNull(iconView, "statusIcon");
            iconView.setVisibility(View.GONE);
        } else {
            iconView = (ImageView)this.findViewById(ViewIds.statusIcon);
            Intrinsics.checkExpressionValueIsNotNull(iconView, "statusIcon");
            iconView.setVisibility(View.VISIBLE);
            ((ImageView)this.findViewById(ViewIds.statusIcon)).setImageResource(this.builder.getIconRes());
        }

        Button positiveButton = (Button)this.findViewById(ViewIds.btnPositive);
        Intrinsics.checkExpressionValueIsNotNull(positiveButton, "btnPositive");
        String positiveText = this.builder.getPositiveText();
        if(null == positiveText) {
            positiveText = this.getContext().getString(android.R.string.ok);
        }

        positiveButton.setText(positiveText);
        ((Button)this.findViewById(ViewIds.btnPositive)).setOnClickListener(this);
        // The dismiss listener is read from the Builder when the dialog closes, not when it was
        // created.
        this.setOnDismissListener((OnDismissListener)(new OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface di) {
                // The second lookup and null check repeat the first, so the listener runs at most
                // once per dismissal.
                if(builder.getDismissListener() != null) {
                    DismissListener dismissListener = builder.getDismissListener();
                    if(dismissListener == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    } else {
                        dismissListener.onDismiss();
                    }
                }
            }
        }));
    }

    /**
     * Callback for the positive button, given the clicked view; it runs before the dialog closes.
     */
    public interface ButtonClickListener {
        void onClick(View view);
    }

    /**
     * Called on every dismissal, whichever way the dialog closes.
     */
    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Fluent options collected before create. Each setter returns the same Builder so calls can be
     * chained, and one Builder can create several dialogs that share its values.
     */
    public static final class Builder {
        private boolean canceledOnTouchOutside;
        private DismissListener dismissListener;
        private final Context context;
        private InfoDialog.ButtonClickListener positiveListener;
        private String positiveText;
        private String title;
        private int iconRes;
        private String message;
        private boolean cancelable;

        /**
         * cancelable starts true; every other option starts unset (null, false or 0).
         */
        public Builder(Context mContext) {
            Intrinsics.checkParameterIsNotNull(mContext, "mContext");
            this.context = mContext;
            this.cancelable = true;
        }

        public boolean isCancelable() {
            return this.cancelable;
        }

        public boolean isCanceledOnTouchOutside() {
            return this.canceledOnTouchOutside;
        }

        /**
         * Each call makes a new dialog that shares this Builder, so setter calls made before a
         * dialog's onCreate still affect it.
         */
        public InfoDialog create() {
            return new InfoDialog(this.context, this);
        }

        public int getIconRes() {
            return this.iconRes;
        }

        public String getMessage() {
            return this.message;
        }

        public String getTitle() {
            return this.title;
        }

        public String getPositiveText() {
            return this.positiveText;
        }

        public ButtonClickListener getPositiveListener() {
            return this.positiveListener;
        }

        public DismissListener getDismissListener() {
            return this.dismissListener;
        }

        /**
         * The resource-id overloads resolve the string at once with the Builder's context and
         * delegate to the String versions; an unknown id throws from getString.
         */
        public InfoDialog.Builder setTitle(int titleRes) {
            String title = this.context.getString(titleRes);
            Intrinsics.checkExpressionValueIsNotNull(title, "mContext.getString(resId)");
            return this.setTitle(title);
        }

        public InfoDialog.Builder setMessage(int msgRes) {
            String message = this.context.getString(msgRes);
            Intrinsics.checkExpressionValueIsNotNull(message, "mContext.getString(resId)");
            return this.setMessage(message);
        }

        public InfoDialog.Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * listener may be null, which gives a button that only closes the dialog.
         */
        public InfoDialog.Builder setPositiveButton(int nameRes, InfoDialog.ButtonClickListener listener) {
            String name = this.context.getString(nameRes);
            Intrinsics.checkExpressionValueIsNotNull(name, "mContext.getString(resId)");
            return this.setPositiveButton(name, listener);
        }

        public InfoDialog.Builder setMessage(String msg) {
            Intrinsics.checkParameterIsNotNull(msg, "msg");
            this.message = msg;
            return this;
        }

        public InfoDialog.Builder setIconRes(int drawRes) {
            this.iconRes = drawRes;
            return this;
        }

        /**
         * The text must be non-null; a null listener is allowed.
         */
        public InfoDialog.Builder setPositiveButton(String name, InfoDialog.ButtonClickListener listener) {
            Intrinsics.checkParameterIsNotNull(name, "text");
            this.positiveText = name;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Private, so the only way to set a title is the resource-id overload above.
         */
        private InfoDialog.Builder setTitle(String title) {
            this.title = title;
            return this;
        }

    }
}
