/*
 * Base for reminder toast presenters: it keeps the application context and the listener that takes
 * show, close and click events.
 */
package com.ixtavio.cmn.module.ui.toast.presenter;

import android.content.Context;

import com.ixtavio.cmn.module.ui.toast.IReminderToastListener;
import com.ixtavio.cmn.module.ui.toast.widget.IReminderToastWidget;

public abstract class BaseReminderToastPresenter {
    protected Context mContext;
    protected IReminderToastListener mIReminderToastListener;
    /**
     * Left null here; subclasses assign it and must allow for it staying null.
     */
    protected IReminderToastWidget mIReminderToastWidget;

    public BaseReminderToastPresenter(Context context, IReminderToastListener listener) {
        mContext = context.getApplicationContext();
        mIReminderToastListener = listener;
    }

}
