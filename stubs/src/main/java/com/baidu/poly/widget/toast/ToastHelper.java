// Stand-in for com.baidu.poly.widget.toast.ToastHelper of Baidu's poly pay SDK (no registry serves it): called
// members only. Puts a ToastLoadingView with the text into the parent and starts it; a positive duration
// takes it away again after that many milliseconds.
package com.baidu.poly.widget.toast;

import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class ToastHelper {
    private ToastHelper() {
    }

    public static ToastLoadingView showToastLoading(ViewGroup parent, FrameLayout.LayoutParams lp, String text,
            long duration) {
        final ToastLoadingView view = new ToastLoadingView(parent.getContext());
        view.setText(text);
        parent.addView(view, lp);
        view.setLoading(true);
        if (duration > 0) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissToastLoading(view);
                }
            }, duration);
        }
        return view;
    }

    public static void dismissToastLoading(ToastLoadingView view) {
        if (view == null) {
            return;
        }
        view.setLoading(false);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
