/*
 * Operations a reminder toast widget offers: show, cancel and destroy the toast, plus hooks for
 * show, close and click events.
 */
package com.ixtavio.cmn.module.ui.toast.widget;

import android.view.View;

public interface IReminderToastWidget {
    void onShow(View v, String ccName, Object... obj);

    void onClose(View v, int[] ccIds, String ccName, Object... obj);

    void onClick(View v, int[] ccIds, String ccName, Object... obj);

    void cancel();

    void destroy();

    void show(String packageName, boolean isDirectionUp, Object...objs);
}
