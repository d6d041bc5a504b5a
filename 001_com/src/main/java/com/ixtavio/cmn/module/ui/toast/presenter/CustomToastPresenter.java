/*
 * Presenter that passes every ICustomToastPresenter call unchanged to one CustomToast, created
 * once in the constructor and kept for the presenter's lifetime. Callers set the view, duration
 * and gravity, then show, hide or cancel it. The widget is the only state held here, so any call
 * order it needs comes from CustomToast.
 */
package com.ixtavio.cmn.module.ui.toast.presenter;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.ixtavio.cmn.module.ui.toast.params.CustomToastInitParams;
import com.ixtavio.cmn.module.ui.toast.widget.CustomToast;

public class CustomToastPresenter extends BaseCustomToastPresenter {
    private CustomToast mCustomToast;

    public CustomToastPresenter(Context context, CustomToastInitParams params) {
        super(context, params);
        // Built from the application context set by super, not from the caller's context.
        mCustomToast = new CustomToast(mContext, params);
    }

    @Override
    public void show() {
        mCustomToast.show();
    }

    @Override
    public void hide() {
        mCustomToast.hide();
    }

    @Override
    public void cancel() {
        mCustomToast.cancel();
    }

    @Override
    public WindowManager.LayoutParams getWindowLayoutParams() {
        return mCustomToast.getWindowLayoutParams();
    }

    @Override
    public void setDuration(int duration) {
        mCustomToast.setDuration(duration);
    }

    @Override
    public void setGravity(int gravity, int x, int y) {
        mCustomToast.setGravity(gravity, x, y);
    }

    @Override
    public void setView(View view) {
        mCustomToast.setView(view);
    }
}
