/*
 * Stand-in for the device maker's app-recovery SDK (com.platform.usercenter.mbaforceenabled.MbaAgent: it asks the
 * system's recovery service to re-enable or reinstall an app): no recovery service is here, so every recovery fails.
 */
package com.platform.usercenter.mbaforceenabled;

import android.content.Context;

import com.platform.usercenter.mbaforceenabled.entity.RecoverParam;

public final class MbaAgent {
    /** The failure code for "no recovery service on this device". */
    public static final int CODE_NO_RECOVERY_SERVICE = 5000;

    private MbaAgent() {
    }

    public static void recover(Context context, RecoverParam param, IResultCallback callback) {
        callback.onFail(CODE_NO_RECOVERY_SERVICE, "no app recovery service on this device");
    }
}
