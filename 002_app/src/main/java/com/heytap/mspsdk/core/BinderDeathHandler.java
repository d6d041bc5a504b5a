/*
 * Reacts to the death of a remote binder by dropping local references to it. The type given at
 * construction decides how target is cast and cleaned up. An SdkRunTime only loses its binder,
 * while a NearmeAccount also fails its pending session callbacks and unlinks its death recipient.
 */
package com.heytap.mspsdk.core;

import app.core.v100800.SessionCallback;

import android.os.IBinder;

import com.heytap.mspsdk.log.MspLog;
import com.nearme.instant.features.service.oppoaccount.NearmeAccount;

import java.util.Collection;

public final class BinderDeathHandler implements IBinder.DeathRecipient {
    public final int type;
    public final Object target;

    /**
     * 构造方法
     *
     * @param type   0- sdkRuntime, other- NearmeAccount
     * @param target sdkRuntime or NearmeAccount
     */
    public BinderDeathHandler(final int type, final Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void binderDied() {
        // A target whose class does not match type fails here with ClassCastException.
        switch (type) {
            case 0:
                SdkRunTime sdkRunTime = (SdkRunTime) target;
                MspLog.iIgnore("SdkRunTime", "binderDied");
                sdkRunTime.mspBinder = null;
                break;
            default:
                NearmeAccount account = (NearmeAccount) target;
                synchronized (account) {
                    // Each waiting non-null callback gets error 213 before the map is cleared, so
                    // no caller is left waiting.
                    for (SessionCallback sessionCallback : (Collection<SessionCallback>) account.callbackMap.values()) {
                        if (sessionCallback != null) {
                            sessionCallback.onError(213, "accidental death");
                        }
                    }
                    account.callbackMap.clear();
                    IBinder binder = account.accountBinder;
                    // The field is nulled under the account lock before unlinking, and any unlink
                    // failure is ignored.
                    account.accountBinder = null;
                    if (binder != null) {
                        try {
                            binder.unlinkToDeath(account.deathRecipient, 0);
                        } catch (Throwable unused) {
                        }
                    }
                }
                break;
        }
    }
}
