// Stand-in for com.baidu.poly.widget.toast.ToastUtil of Baidu's poly pay SDK (no registry serves it): called
// members only; a short system toast.
package com.baidu.poly.widget.toast;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {
    private ToastUtil() {
    }

    public static void showSimple(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
