/*
 * Builds a confirm dialog from the settings gathered in its Builder and routes its button clicks.
 * The Builder holds the title, message, button texts, listeners and cancel flags, and create hands
 * that same Builder to the dialog. onCreate reads the texts and flags from it. The button
 * listeners are looked up again at each click, so a listener changed on the Builder later still
 * takes effect. A click runs that button's listener and then dismisses the dialog. Any dismissal
 * then runs the Builder's dismiss listener if one is set.
 */
package judi.com.kottlinbase.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.judi.darkportrait.R;

import kotlin.jvm.internal.Intrinsics;

import judi.com.kottlinbase.ViewIds;

public final class ConfirmDialog extends BaseDialog implements View.OnClickListener {
    /**
     * The Builder passed in, held by reference; both onCreate and onClick read it.
     */
    private Builder builder;

    /**
     * The Kotlin null checks throw at once if context or builder is null; Builder.create is the
     * usual way in.
     */
    public ConfirmDialog(Context context, Builder builder) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(builder, "builder");
        this.builder = builder;
    }

    /**
     * Dispatches by the clicked view's id: the negative or positive listener runs if set and gets
     * the view. The dialog is then dismissed in every case, so a button listener always runs
     * before the dismiss listener. A null view throws at once.
     */
    @Override
    public void onClick(View view) {
        if(view == null) {
            Intrinsics.throwNpe();
            throw null;
        } else {
            ButtonClickListener listener;
            // An id other than the two buttons runs no listener but still reaches the dismiss
            // below.
            switch(view.getId()) {
                case R.id.btnNegative:
                    listener = builder.getNegativeListener();
                    if(listener != null) {
                        listener.onClick(view);
                    }
                    break;
                case R.id.btnPositive:
                    listener = builder.getPositiveListener();
                    if(listener != null) {
                        listener.onClick(view);
                    }

                    break;
            }

            dismiss();
        }
    }

    /**
     * The content view must be set first, because every findViewById below looks inside
     * dialog_alert. The cancel flags come from the Builder: cancelable starts true and
     * cancel-on-touch-outside starts false.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_alert);
        this.applyWindowParams();
        this.setCancelable(this.builder.isCancelable());
        this.setCanceledOnTouchOutside(this.builder.isCanceledOnTouchOutside());
        TextView textView;
        // A null title hides the title view; otherwise the view is shown with the text. The String
        // setter is private, so a title can only be set through the resource-id setTitle.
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

        // Same rule for the message, so a dialog built with only a title shows no empty message
        // row.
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

        // The positive button is always visible.
        Button positiveButton = (Button)this.findViewById(ViewIds.btnPositive);
        Intrinsics.checkExpressionValueIsNotNull(positiveButton, "btnPositive");
        String positiveText = this.builder.getPositiveText();
        // Without a text it falls back to the platform's OK string. A Builder that never called
        // setPositiveButton therefore still shows one button, and that button only dismisses.
        if(null == positiveText) {
            positiveText = this.getContext().getString(android.R.string.ok);
        }

        positiveButton.setText(positiveText);
        // The negative button stays hidden unless a text was set; both negative setters also
        // demand a listener.
        if(this.builder.getNegativeText() == null) {
            textView = (Button)this.findViewById(ViewIds.btnNegative);
            Intrinsics.checkExpressionValueIsNotNull(textView, "btnNegative");
            textView.setVisibility(View.GONE);
        } else {
            textView = (Button)this.findViewById(ViewIds.btnNegative);
            Intrinsics.checkExpressionValueIsNotNull(textView, "btnNegative");
            textView.setVisibility(View.VISIBLE);
            textView = (Button)this.findViewById(ViewIds.btnNegative);
            Intrinsics.checkExpressionValueIsNotNull(textView, "btnNegative");
            textView.setText(this.builder.getNegativeText());
        }

        ((Button)this.findViewById(ViewIds.btnPositive)).setOnClickListener(this);
        ((Button)this.findViewById(ViewIds.btnNegative)).setOnClickListener(this);
        // Runs on every dismissal: from a button, from dismiss called elsewhere, or from a cancel
        // by Back or an outside touch. Code that must run whenever the dialog goes away belongs in
        // this listener rather than in a button listener.
        this.setOnDismissListener((OnDismissListener)(new OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface di) {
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
     * Collects the dialog's settings; each setter returns the Builder so calls chain, and each
     * create call makes a new dialog over this same Builder.
     */
    public static final class Builder {
        private boolean canceledOnTouchOutside;
        private ConfirmDialog.DismissListener dismissListener;
        /**
         * Used to resolve string resources in the int setters and as the context of every dialog
         * create makes.
         */
        private final Context context;
        private ConfirmDialog.ButtonClickListener negativeListener;
        private String negativeText;
        private ConfirmDialog.ButtonClickListener positiveListener;
        private String positiveText;
        private String title;
        private String message;
        private boolean cancelable;

        public Builder(Context mContext) {
            Intrinsics.checkParameterIsNotNull(mContext, "mContext");
            this.context = mContext;
            // Cancelable starts true, while canceledOnTouchOutside keeps the field default of
            // false.
            this.cancelable = true;
        }

        public boolean isCancelable() {
            return this.cancelable;
        }

        public boolean isCanceledOnTouchOutside() {
            return this.canceledOnTouchOutside;
        }

        public ConfirmDialog create() {
            return new ConfirmDialog(this.context, this);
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

        public ButtonClickListener getNegativeListener() {
            return this.negativeListener;
        }

        public String getNegativeText() {
            return this.negativeText;
        }

        public DismissListener getDismissListener() {
            return this.dismissListener;
        }

        /**
         * Resolves the string now with the Builder's context, then stores it as the String form
         * does.
         */
        public ConfirmDialog.Builder setTitle(int titleRes) {
            String title = this.context.getString(titleRes);
            Intrinsics.checkExpressionValueIsNotNull(title, "mContext.getString(resId)");
            return this.setTitle(title);
        }

        public ConfirmDialog.Builder setMessage(int msgRes) {
            String message = this.context.getString(msgRes);
            Intrinsics.checkExpressionValueIsNotNull(message, "mContext.getString(resId)");
            return this.setMessage(message);
        }

        public ConfirmDialog.Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Resource form of setPositiveButton; the listener may be null, in which case the button
         * only dismisses.
         */
        public ConfirmDialog.Builder setPositiveButton(int nameRes, ConfirmDialog.ButtonClickListener listener) {
            String name = this.context.getString(nameRes);
            Intrinsics.checkExpressionValueIsNotNull(name, "mContext.getString(resId)");
            return this.setPositiveButton(name, listener);
        }

        public ConfirmDialog.Builder setMessage(String msg) {
            Intrinsics.checkParameterIsNotNull(msg, "msg");
            this.message = msg;
            return this;
        }

        /**
         * Replaces any earlier dismiss listener; only one is kept.
         */
        public ConfirmDialog.Builder setDismissListener(DismissListener l) {
            Intrinsics.checkParameterIsNotNull(l, "l");
            this.dismissListener = l;
            return this;
        }

        public ConfirmDialog.Builder setCanceledOnTouchOutside(boolean cancelable) {
            this.canceledOnTouchOutside = cancelable;
            return this;
        }

        /**
         * The text must not be null but the listener may be; it is stored and looked up again at
         * each click.
         */
        public ConfirmDialog.Builder setPositiveButton(String name, ConfirmDialog.ButtonClickListener listener) {
            Intrinsics.checkParameterIsNotNull(name, "text");
            this.positiveText = name;
            this.positiveListener = listener;
            return this;
        }

        private ConfirmDialog.Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Unlike the positive setters, both negative setters reject a null listener.
         */
        public ConfirmDialog.Builder setNegativeButton(int titleRes, ConfirmDialog.ButtonClickListener l) {
            Intrinsics.checkParameterIsNotNull(l, "l");
            String name = this.context.getString(titleRes);
            Intrinsics.checkExpressionValueIsNotNull(name, "mContext.getString(resId)");
            return this.setNegativeButton(name, l);
        }

        public ConfirmDialog.Builder setNegativeButton(String msg, ConfirmDialog.ButtonClickListener listener) {
            Intrinsics.checkParameterIsNotNull(msg, "text");
            Intrinsics.checkParameterIsNotNull(listener, "l");
            this.negativeText = msg;
            this.negativeListener = listener;
            return this;
        }
    }

    /**
     * Gets the clicked button view and runs before the dialog is dismissed.
     */
    public interface ButtonClickListener {
        void onClick(View view);
    }

    /**
     * Called after any dismissal, with no hint of which button, if any, caused it.
     */
    public interface DismissListener {
        void onDismiss();
    }

};
