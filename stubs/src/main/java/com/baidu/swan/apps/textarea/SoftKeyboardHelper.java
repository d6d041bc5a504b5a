// Stand-in for com.baidu.swan.apps.textarea.SoftKeyboardHelper of Baidu's swan (smart program) runtime
// (no registry serves it): called members only. It watches a window's decor view: when the visible
// frame shrinks by more than a fifth of the view, the keyboard is taken as shown with that height,
// and as hidden when it grows back.
package com.baidu.swan.apps.textarea;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public final class SoftKeyboardHelper {
    private static final SoftKeyboardHelper INSTANCE = new SoftKeyboardHelper();

    private SoftKeyboardHelper() {
    }

    public static SoftKeyboardHelper getInstance() {
        return INSTANCE;
    }

    public void setOnSoftGlobalLayoutChangeListener(final View decorView, final String flag,
            final OnSoftGlobalLayoutChangeListener listener) {
        if (decorView == null || listener == null) {
            return;
        }
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int mKeyboardHeight;

            @Override
            public void onGlobalLayout() {
                listener.onGlobalLayout(flag);
                Rect visible = new Rect();
                decorView.getWindowVisibleDisplayFrame(visible);
                int hidden = decorView.getRootView().getHeight() - visible.bottom;
                if (hidden > decorView.getRootView().getHeight() / 5) {
                    if (hidden != mKeyboardHeight) {
                        mKeyboardHeight = hidden;
                        listener.keyBoardShow(flag, hidden);
                    }
                } else if (mKeyboardHeight > 0) {
                    int last = mKeyboardHeight;
                    mKeyboardHeight = 0;
                    listener.keyBoardHide(flag, last);
                }
            }
        });
    }

    public static void release() {
    }
}
