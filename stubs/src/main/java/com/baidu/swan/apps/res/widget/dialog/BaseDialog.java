// Stand-in for com.baidu.swan.apps.res.widget.dialog.BaseDialog of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; a plain dialog with the given theme.
package com.baidu.swan.apps.res.widget.dialog;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {
    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
