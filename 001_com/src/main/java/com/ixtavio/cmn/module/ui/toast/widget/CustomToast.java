package com.ixtavio.cmn.module.ui.toast.widget;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.ixtavio.cmn.module.ui.toast.params.CustomToastInitParams;

/**
 * A toast showing the caller's view: the system toast with that view, duration and gravity.
 */
public class CustomToast {
    private final Toast mToast;

    public CustomToast(Context context, CustomToastInitParams params) {
        mToast = new Toast(context);
    }

    public void show() {
        mToast.show();
    }

    public void hide() {
        mToast.cancel();
    }

    public void cancel() {
        mToast.cancel();
    }

    public WindowManager.LayoutParams getWindowLayoutParams() {
        return mToast.getWindowParams();
    }

    public void setDuration(int duration) {
        mToast.setDuration(duration);
    }

    public void setGravity(int gravity, int x, int y) {
        mToast.setGravity(gravity, x, y);
    }

    public void setView(View view) {
        mToast.setView(view);
    }
}
