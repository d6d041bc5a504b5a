/*
 * Static logging front that forwards debug, error, info and warning messages to one injected
 * provider; until setAcNetRequestLogProvider is called, or after it is given null, every call is
 * silently dropped.
 */
package com.oplus.account.netrequest.utils;

import com.oplus.account.netrequest.mgr.IAcNetRequestLogProvider;

public class AcNetRequestLogUtil {

    /**
     * Shared by every caller in the process; it is a plain static with no synchronization, so set
     * it once at startup before logging begins.
     */
    private static IAcNetRequestLogProvider acNetRequestLogProvider;

    public static void d(String tag, String msg) {
        if (acNetRequestLogProvider != null) {
            acNetRequestLogProvider.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (acNetRequestLogProvider != null) {
            acNetRequestLogProvider.e(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (acNetRequestLogProvider != null) {
            acNetRequestLogProvider.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (acNetRequestLogProvider != null) {
            acNetRequestLogProvider.w(tag, msg);
        }
    }

    public static void setAcNetRequestLogProvider(IAcNetRequestLogProvider acNetRequestLogProvider) {
        AcNetRequestLogUtil.acNetRequestLogProvider = acNetRequestLogProvider;
    }

}
