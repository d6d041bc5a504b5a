package com.garberex.appcompat.dialog;

import android.content.Context;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

/**
 * A titled dialog with a spinning progress indicator; it cannot be cancelled by the user.
 */
public class COUIRotatingDialogBuilder {

    private final AlertDialog.Builder mBuilder;

    public COUIRotatingDialogBuilder(Context context, String title) {
        mBuilder = new AlertDialog.Builder(context);
        mBuilder.setTitle(title);
        mBuilder.setView(new ProgressBar(context));
        mBuilder.setCancelable(false);
    }

    public AlertDialog show() {
        return mBuilder.show();
    }
}
