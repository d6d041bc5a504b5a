package com.talnetro.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/** A dialog over one of the module's layouts, with click listeners set on its views by id. */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context, int layoutId) {
        super(context);
        setContentView(layoutId);
    }

    public void setClickListener(int viewId, View.OnClickListener listener) {
        findViewById(viewId).setOnClickListener(listener);
    }
}
