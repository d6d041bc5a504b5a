package com.garberex.appcompat.snackbar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

/**
 * Snack bar of the design library, over the material Snackbar: a message with one action,
 * raised by a bottom margin (dp) above the bottom of its parent.
 */
public class COUISnackBar {

    private final Snackbar mSnackbar;

    private COUISnackBar(Snackbar snackbar) {
        mSnackbar = snackbar;
    }

    /**
     * duration 0 keeps the bar up until it is dismissed.
     */
    public static COUISnackBar make(View parent, String text, int duration, int marginBottomDp) {
        Snackbar snackbar = Snackbar.make(parent, text, duration == 0 ? Snackbar.LENGTH_INDEFINITE : duration);
        View barView = snackbar.getView();
        ViewGroup.LayoutParams params = barView.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).bottomMargin =
                    (int) (marginBottomDp * parent.getResources().getDisplayMetrics().density);
            barView.setLayoutParams(params);
        }
        return new COUISnackBar(snackbar);
    }

    public void setOnAction(int textResId, View.OnClickListener listener) {
        mSnackbar.setAction(textResId, listener);
    }

    public TextView getActionView() {
        return mSnackbar.getView().findViewById(com.google.android.material.R.id.snackbar_action);
    }

    public void show() {
        mSnackbar.show();
    }

    public void dismiss() {
        mSnackbar.dismiss();
    }
}
