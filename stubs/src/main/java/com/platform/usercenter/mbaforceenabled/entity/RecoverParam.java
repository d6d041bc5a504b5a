/*
 * Stand-in for the app-recovery SDK's request (see MbaAgent): how to guide the user, for which app.
 */
package com.platform.usercenter.mbaforceenabled.entity;

import android.view.View;

public class RecoverParam {
    public final RecoverTypeEnum recoverTypeEnum;
    public final int snackBarDuration;
    public final int minVersion;
    public final View rootView;
    public boolean autoOpen;
    public String pkg;

    public RecoverParam(RecoverTypeEnum recoverTypeEnum, int snackBarDuration, int minVersion, View rootView) {
        this.recoverTypeEnum = recoverTypeEnum;
        this.snackBarDuration = snackBarDuration;
        this.minVersion = minVersion;
        this.rootView = rootView;
    }
}
