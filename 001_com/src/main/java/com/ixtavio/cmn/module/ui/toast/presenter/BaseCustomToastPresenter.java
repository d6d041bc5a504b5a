/*
 * Base for custom toast presenters: it keeps a context and the init parameters so that subclasses
 * such as CustomToastPresenter can build their toast.
 */
package com.ixtavio.cmn.module.ui.toast.presenter;

import android.content.Context;

import com.ixtavio.cmn.module.ui.toast.params.CustomToastInitParams;

public abstract class BaseCustomToastPresenter implements ICustomToastPresenter {
    protected Context mContext;
    protected CustomToastInitParams mCustomToastInitParams;

    public BaseCustomToastPresenter(Context context, CustomToastInitParams params) {
        // Keeps the application context, not the caller's context.
        mContext = context.getApplicationContext();
        mCustomToastInitParams = params;
    }

}
