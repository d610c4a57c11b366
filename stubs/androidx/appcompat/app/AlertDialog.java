// Stands in for AndroidX AppCompat's AlertDialog (not on Maven Central), handing on to android.app.AlertDialog.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;

/**
 * Stand-in for AndroidX AppCompat's AlertDialog and its Builder (an Android archive, not on Maven
 * Central), handing on to the framework's android.app.AlertDialog. The framework dialog has no button
 * icons and hides a button whose text is empty; here a button given an icon is shown with the icon
 * above its (possibly empty) text once the dialog's views exist.
 */
public class AlertDialog extends android.app.AlertDialog {
    private Drawable positiveIcon;
    private Drawable negativeIcon;

    protected AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        putIcon(getButton(BUTTON_POSITIVE), positiveIcon);
        putIcon(getButton(BUTTON_NEGATIVE), negativeIcon);
    }

    /** Shows {@code button}, and the panels holding it up to the content view, with {@code icon} above its text. */
    private static void putIcon(Button button, Drawable icon) {
        if (button == null || icon == null) {
            return;
        }
        button.setCompoundDrawablesRelativeWithIntrinsicBounds(null, icon, null, null);
        View view = button;
        while (view != null && view.getId() != android.R.id.content) {
            view.setVisibility(View.VISIBLE);
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
    }

    /** Collects the dialog's parts; {@link #create()} builds the dialog from them. */
    public static class Builder {
        private final Context context;
        private final int themeResId;
        private CharSequence message;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private Drawable positiveIcon;
        private Drawable negativeIcon;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setPositiveButtonIcon(Drawable icon) {
            positiveIcon = icon;
            return this;
        }

        public Builder setNegativeButtonIcon(Drawable icon) {
            negativeIcon = icon;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            dismissListener = listener;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(context, themeResId);
            if (message != null) {
                dialog.setMessage(message);
            }
            if (positiveText != null || positiveIcon != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null || negativeIcon != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            dialog.positiveIcon = positiveIcon;
            dialog.negativeIcon = negativeIcon;
            dialog.setOnDismissListener(dismissListener);
            return dialog;
        }
    }
}
