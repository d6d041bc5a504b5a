/*
 * Sits between a reminder toast widget and an outside listener. The constructor creates a
 * ReminderToastWidget only when Utils.isAndroidVersionLessThanR() is true, and otherwise the
 * widget stays null. destroy, cancelToast and showToast forward to the widget under the same
 * check. toastShow, toastClose and toastClick pass events on to the listener. Each of these
 * methods does nothing when its target is null.
 */
package com.ixtavio.cmn.module.ui.toast.presenter;

import android.content.Context;
import android.view.View;

import com.ixtavio.cmn.module.ui.toast.IReminderToastListener;
import com.ixtavio.cmn.module.ui.toast.widget.IReminderToastWidget;
import com.ixtavio.cmn.module.ui.toast.widget.ReminderToastWidget;
import com.ixtavio.cmn.module.ui.utils.Utils;

public class ReminderToastPresenter extends BaseReminderToastPresenter implements IReminderToastPresenter {

    public ReminderToastPresenter(Context context, IReminderToastListener listener) {
        super(context, listener);

        // Passes this presenter, which the widget keeps as its IReminderToastPresenter.
        if(Utils.isAndroidVersionLessThanR()){
            mIReminderToastWidget = new ReminderToastWidget(mContext, this);
        }

    }

    @Override
    public void destroy() {
        // The version check repeats the constructor's condition, and the null check also covers a
        // widget that was never built.
        if(Utils.isAndroidVersionLessThanR()){
            if (mIReminderToastWidget != null) {
                mIReminderToastWidget.destroy();
            }
        }
    }

    @Override
    public void cancelToast() {
        if(Utils.isAndroidVersionLessThanR()){
            if (mIReminderToastWidget != null) {
                mIReminderToastWidget.cancel();
            }
        }
    }

    @Override
    public void showToast(String packageName, boolean isDirectionUp, Object... obj) {
        if(Utils.isAndroidVersionLessThanR()){
            if (mIReminderToastWidget != null) {
                mIReminderToastWidget.show(packageName, isDirectionUp, obj);
            }
        }
    }

    @Override
    public void toastShow(View v, String ccName, Object... obj) {
        // The listener can be null because the constructor stores it as given.
        if (mIReminderToastListener != null) {
            mIReminderToastListener.onToastShow(v, ccName, obj);
        }
    }

    @Override
    public void toastClose(View v, int[] ccIds, String ccName, Object... obj) {
        if (mIReminderToastListener != null) {
            mIReminderToastListener.onToastClose(v, ccIds, ccName, obj);
        }
    }

    @Override
    public void toastClick(View v, int[] ccIds, String ccName, Object... obj) {
        if (mIReminderToastListener != null) {
            mIReminderToastListener.onToastClick(v, ccIds, ccName, obj);
        }
    }

}
