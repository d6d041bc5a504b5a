/*
 * Operations a custom toast presenter offers: set its view, duration and gravity, then show, hide
 * or cancel it.
 */
package com.ixtavio.cmn.module.ui.toast.presenter;

import android.view.View;
import android.view.WindowManager;

/**
 * Description : 自定义的toast的方法接口
 */
public interface ICustomToastPresenter {
    void show();

    void hide();

    void cancel();

    WindowManager.LayoutParams getWindowLayoutParams();

    void setDuration(int duration);

    void setGravity(int gravity, int x, int y);

    void setView(View view);
}
