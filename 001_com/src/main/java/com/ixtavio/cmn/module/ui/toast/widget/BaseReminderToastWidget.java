/*
 * Base for reminder toast widgets: it holds the context and the presenter that the widget reports
 * to, both set by the constructor.
 */
package com.ixtavio.cmn.module.ui.toast.widget;

import android.content.Context;

import com.ixtavio.cmn.module.ui.toast.presenter.IReminderToastPresenter;

public abstract class BaseReminderToastWidget {
    protected Context mContext;
    protected IReminderToastPresenter mIReminderToastPresenter;

    public BaseReminderToastWidget(Context context, IReminderToastPresenter iReminderToastPresenter) {
        // Stored as passed, with no getApplicationContext() call.
        this.mContext = context;
        this.mIReminderToastPresenter = iReminderToastPresenter;
    }

}
