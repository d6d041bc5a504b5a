/*
 * Static helpers that forward result events to an IResultCallback.
 */
package app.core;

import com.platform.usercenter.mbaforceenabled.IResultCallback;

public final class ResultCallbackUtil {

    @Deprecated
    public static void reportLegacyCode(IResultCallback callback, int code) {

    }

    /**
     * Passes only errorCode to the one-argument err, so errorMessage is dropped, whereas
     * reportErrorMessage sends both.
     */
    @Deprecated
    public static void reportError(IResultCallback callback, int errorCode, String errorMessage) {
        callback.err(errorCode);
    }

    public static void reportErrorMessage(IResultCallback callback, int errorCode, String errorMessage) {
        callback.err(errorCode, errorMessage);
    }

    public static void reportSilentMessage(IResultCallback callback, int errorCode, String errorMessage) {

    }

    @Deprecated
    public static void reportLegacyEmpty(IResultCallback callback) {

    }

    /**
     * Forwards straight to onOpenView; a null callback throws NullPointerException.
     */
    public static void openView(IResultCallback callback) {
        callback.onOpenView();
    }
}
