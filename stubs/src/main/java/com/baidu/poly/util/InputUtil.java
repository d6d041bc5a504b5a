// Stand-in for com.baidu.poly.util.InputUtil of Baidu's poly pay SDK (no registry serves it):
// called members only. Focuses the view and asks the input method to show the soft keyboard.
package com.baidu.poly.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class InputUtil {
    private InputUtil() {
    }

    public static void showInput(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
