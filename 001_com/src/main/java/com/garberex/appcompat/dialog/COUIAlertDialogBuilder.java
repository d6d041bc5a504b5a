package com.garberex.appcompat.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AlertDialog;

/**
 * AlertDialog builder of the design library; a second style, when given, is laid over the
 * dialog theme.
 */
public class COUIAlertDialogBuilder extends AlertDialog.Builder {

    private AlertDialog mDialog;
    private int mWindowGravity;
    private int mWindowAnimStyle;

    public COUIAlertDialogBuilder(Context context) {
        super(context);
    }

    public COUIAlertDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }

    public COUIAlertDialogBuilder(Context context, int themeResId, int styleResId) {
        super(new ContextThemeWrapper(context, themeResId), styleResId);
    }

    /**
     * Items from an array resource, the i-th drawn in textColor[i] (items past the end of
     * textColor keep the theme's colour).
     */
    public COUIAlertDialogBuilder setItems(int itemsId, DialogInterface.OnClickListener listener, int[] textColor) {
        CharSequence[] items = getContext().getResources().getTextArray(itemsId);
        CharSequence[] colored = new CharSequence[items.length];
        for (int i = 0; i < items.length; i++) {
            if (textColor != null && i < textColor.length) {
                SpannableString text = new SpannableString(items[i]);
                text.setSpan(new ForegroundColorSpan(textColor[i]), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                colored[i] = text;
            } else {
                colored[i] = items[i];
            }
        }
        setItems(colored, listener);
        return this;
    }

    /**
     * The positive button with the design library's highlight flag; the plain AlertDialog this
     * builds has one look for its buttons, so the flag changes nothing here.
     */
    public COUIAlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener,
                                                    boolean highlight) {
        setPositiveButton(text, listener);
        return this;
    }

    public COUIAlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener,
                                                    boolean highlight) {
        setPositiveButton(textId, listener);
        return this;
    }

    public COUIAlertDialogBuilder setNeutralButton(int textId, DialogInterface.OnClickListener listener,
                                                   boolean highlight) {
        setNeutralButton(textId, listener);
        return this;
    }

    /** Where the built dialog's window sits (a Gravity value; 0 leaves the theme's). */
    public COUIAlertDialogBuilder setWindowGravity(int gravity) {
        mWindowGravity = gravity;
        return this;
    }

    /** The built dialog's window animations (a style; 0 leaves the theme's). */
    public COUIAlertDialogBuilder setWindowAnimStyle(int animStyle) {
        mWindowAnimStyle = animStyle;
        return this;
    }

    @Override
    public AlertDialog create() {
        mDialog = super.create();
        if (mWindowGravity != 0) {
            mDialog.getWindow().setGravity(mWindowGravity);
        }
        if (mWindowAnimStyle != 0) {
            mDialog.getWindow().setWindowAnimations(mWindowAnimStyle);
        }
        return mDialog;
    }

    /**
     * Lays the last built dialog out again once it is shown, so its content and buttons take
     * their final sizes.
     */
    public void updateViewAfterShown() {
        if (mDialog != null && mDialog.isShowing() && mDialog.getWindow() != null) {
            mDialog.getWindow().getDecorView().requestLayout();
        }
    }
}
