/*
 * Starts a mini program for MiniProgramLauncher callers by checking the user id and then calling
 * WXMiniProgramManager directly, passing only failures back to the caller's LaunchCallback.
 */
package com.nearme.instant.wxmimiprogram;

import app.core.MiniProgramLauncher;

import com.nearme.instant.common.utils.LogUtility;

public class MenubarWxMiniLauncher implements MiniProgramLauncher {
    public static final String TAG = "MenubarWxMiniLauncher";

    @Override
    public void launch(String miniUserId, String path, LaunchCallback callback) {
        // A null or empty id ends here with code -1, before any request is sent or receiver
        // registered.
        if (miniUserId == null || miniUserId.isEmpty()) {
            LogUtility.w(TAG, "launch fail, userId is empty");
            if (callback != null) {
                callback.onFail(-1, "userId is empty");
            }
            return;
        }
        WXMiniProgramManager.getInstance().pullWXMiniProgram(miniUserId, path, new MiniProgramGateway.PullCallback() {
            // Success is not forwarded, so the caller's callback hears only of failures; if the
            // manager finds no app context it returns without calling back at all, and the caller
            // hears nothing.
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                LogUtility.w(TAG, "launch onPullFail errorCode=" + errorCode + " errorMsg=" + errorMsg);
                if (callback != null) {
                    callback.onFail(errorCode, errorMsg);
                }
            }
        });
    }
}
