package com.ixtavio.cmn.module.ui.dialog.widget;

import android.app.Dialog;
import android.content.Context;

import com.ixtavio.cmn.module.ui.dialog.params.CustomDialogInitParams;

/**
 * 自定义弹框容器: takes whether the user may cancel it (back key, touch outside) from its init params.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, CustomDialogInitParams customDialogInitParams) {
        super(context);
        init(customDialogInitParams);
    }

    public CustomDialog(Context context, int themeId, CustomDialogInitParams customDialogInitParams) {
        super(context, themeId);
        init(customDialogInitParams);
    }

    private void init(CustomDialogInitParams customDialogInitParams) {
        if (customDialogInitParams != null) {
            setCancelable(customDialogInitParams.cancelable);
            setCanceledOnTouchOutside(customDialogInitParams.canceledOnTouchOutside);
        }
    }
}
