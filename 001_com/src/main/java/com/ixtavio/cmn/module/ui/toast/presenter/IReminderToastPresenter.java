/*
 * Reminder toast presenter contract: the first three methods drive the widget, and the last three
 * pass widget events outward.
 */
package com.ixtavio.cmn.module.ui.toast.presenter;

import android.view.View;

public interface IReminderToastPresenter {
    void destroy();

    void cancelToast();

    void showToast(String packageName, boolean isDirectionUp, Object... obj);

    void toastShow(View v, String ccName, Object... obj);

    void toastClose(View v, int[] ccIds, String ccName, Object... obj);

    void toastClick(View v, int[] ccIds, String ccName, Object... obj);
}
