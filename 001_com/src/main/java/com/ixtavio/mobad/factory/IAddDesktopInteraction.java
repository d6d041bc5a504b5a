/*
 * Contract for adding a desktop icon: execute reports through Callback, and allowToAddDesktop says
 * whether adding is permitted.
 */
package com.ixtavio.mobad.factory;

import android.content.Context;

/**
*桌面图标
 */
public interface IAddDesktopInteraction{
    void execute(Context context, Callback callback);

    interface Callback {
        void onExecFail(int errorCode, String errorMsg);

        void onExecSuccess();
    }

    boolean allowToAddDesktop();
}
