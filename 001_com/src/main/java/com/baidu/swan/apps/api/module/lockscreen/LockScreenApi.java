/*
 * Exposes two System-module APIs to mini-programs: a synchronous query that reports whether the
 * device screen is locked, and an asynchronous request that asks the system to unlock it. Both
 * delegate to LockScreenHelper. The unlock call returns ok at once, and the real outcome arrives
 * later through the callback named in the request, as code 0 for success or 1001 for failure.
 */
package com.baidu.swan.apps.api.module.lockscreen;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.module.system.AbsSystemApi;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.runtime.SwanApp;
import com.baidu.swan.apps.util.typedbox.TypedCallback;
import com.baidu.swan.apt.common.api.annotations.BindApi;

import org.json.JSONObject;

public class LockScreenApi extends AbsSystemApi {

    /**
     * Each API has two names: the whitelist name, prefixed with "swanAPI/", and the short name
     * bound in the System module.
     */
    private static final String IS_SCREEN_LOCKED_WHITELIST_NAME= "swanAPI/isScreenLockedSync";
    private static final String IS_SCREEN_LOCKED_API_NAME= "isScreenLockedSync";
    private static final String UNLOCK_SCREEN_API_NAME_WHITELIST_NAME = "swanAPI/unlockScreen";
    private static final String UNLOCK_SCREEN_API_NAME= "unlockScreen";
    private static final String TAG = "LockScreenApi";

    public LockScreenApi(@NonNull ISwanApiContext apiContext) {
        super(apiContext);
    }
    private static final String KEY_IS_SCREEN_LOCKED = "isScreenLocked";

    @Override
    public String getLogTag() {
        return TAG;
    }

    /**
     * 同步方法，用于获取当前系统是否锁屏
     *
     * @return SwanApiResult
     */
    @BindApi(
            module = "System",
            name = IS_SCREEN_LOCKED_API_NAME,
            whitelistName = IS_SCREEN_LOCKED_WHITELIST_NAME
    )
    public SwanApiResult isScreenLockedSync() {
        logInfo("#" + IS_SCREEN_LOCKED_API_NAME, false);
        final boolean isScreenLocked = LockScreenHelper.isScreenLocked();
        // The result code is always 0 here, so a caller learns the lock state only from the
        // isScreenLocked data field.
        SwanApiResult swanApiResult = new SwanApiResult(0);
        swanApiResult.putData(KEY_IS_SCREEN_LOCKED, isScreenLocked);

        return swanApiResult;
    }

    /**
     * 异步方法，用于解除锁屏
     *
     * @return SwanApiResult
     */
    @BindApi(
            module = "System",
            name = UNLOCK_SCREEN_API_NAME,
            whitelistName = UNLOCK_SCREEN_API_NAME_WHITELIST_NAME
    )
    public SwanApiResult unlockScreen(String params) {
        logInfo("#" + UNLOCK_SCREEN_API_NAME, false);

        return handleParseCommonParam(params, true, true, true, new SwanBaseApi.CommonApiHandler() {
            @Override
            public SwanApiResult handle(SwanApp swanApp, Activity activity, @NonNull JSONObject joParams, String cb) {
                // No timeout is set, so only the system's answer produces the callback.
                // fromActivityResume is false, so the helper reports failure at once if the app is
                // not in the foreground.
                LockScreenHelper.unlockScreen(activity, LockScreenHelper.UNLOCK_TIMEOUT_NO_LIMIT,
                        false, new TypedCallback<Boolean>() {
                    @Override
                    public void onCallback(Boolean o) {
                        // For example, a successful unlock yields code 0 and a refused, background
                        // or activity-less request yields 1001.
                        int errCode = o ? 0 : 1001;
                        invokeCallback(cb, new SwanApiResult(errCode));
                    }
                });
                // This ok only means the request was accepted; the unlock outcome is sent later to
                // cb.
                return SwanApiResult.ok();
            }
        });

    }

}
