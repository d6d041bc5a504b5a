package com.garberex.appcompat.dialog;

import android.content.Context;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AlertDialog;

/**
 * AlertDialog builder of the design library; a second style, when given, is laid over the
 * dialog theme.
 */
public class COUIAlertDialogBuilder extends AlertDialog.Builder {

    public COUIAlertDialogBuilder(Context context) {
        super(context);
    }

    public COUIAlertDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }

    public COUIAlertDialogBuilder(Context context, int themeResId, int styleResId) {
        super(new ContextThemeWrapper(context, themeResId), styleResId);
    }
}
