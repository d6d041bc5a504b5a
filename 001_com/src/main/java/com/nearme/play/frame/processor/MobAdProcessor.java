/*
 * Routes game calls prefixed with "MobAdService#" to the ad SDK facade from FacadeManager, and
 * forwards the SDK's own events back to the game under the same prefix. Each call first passes a
 * throttle keyed by method and args. An init call made without the storage and phone-state
 * permissions is stashed in three fields while the permission request runs, and
 * onRequestPermissionsResult replays it. Results return through the handle's onResult, either from
 * the SDK's callback or as -1 when the call is throttled.
 */
package com.nearme.play.frame.processor;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.nearme.inject.FacadeManager;
import com.nearme.instant.minigame.game.InstantGameHandleV2;
import com.nearme.play.facade.IMobAd;
import com.nearme.play.frame.CardCommunicator;
import com.nearme.play.utils.SLogger;

import java.util.HashMap;

/**
 * 广告sdk方法路由
 */
public class MobAdProcessor extends MethodProcessor {

    private static final String TAG = "MobAdProcessor";
    public static final String METHOD_PREFIX = "MobAdService#";
    private static final String[] PERMISSIONS_ID = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    public static final int REQUEST_CODE_PERMISSION = 256;
    public static final String INIT = "init";

    private InstantGameHandleV2.GameSdkHandle mSdkHandle;
    private String mMethodName;
    private String mInvokeArgs;

    public MobAdProcessor(Context context, CardCommunicator communicator) {
        super(context, communicator);
        IMobAd mobAd = (IMobAd) FacadeManager.getInstance().get(IMobAd.class);
        if (mobAd != null && communicator.getGameHandleV2() != null) {
            // The context is cast to Activity, so this processor needs an Activity context. The
            // notify channel is set up only when both the ad SDK and the game handle exist at
            // construction time.
            mobAd.setupNotifyChannel((Activity) context, (methodName, args) -> {
                SLogger.d(TAG, "mob-ad notify " + methodName + ":" + args);
                communicator.getGameHandleV2().notifyGameEvent(METHOD_PREFIX + methodName, args);
            });
        }
    }

    /**
     * Short-circuits: after the first missing permission, the remaining permissions are not
     * checked. An empty list returns true.
     */
    private boolean checkPermissions(String... permissions) {
        boolean hasAll = true;
        for (String permission : permissions) {
            hasAll = hasAll && (ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED);
        }
        return hasAll;
    }

    /**
     * 广告sdk有调用频率限制，游戏方会频繁调用相关方法，对此限制调用频率，
     * 此处限制主要针对javascript的方法
     */
    private HashMap<String, Long> mCallFuncMap = new HashMap<>();
    /**
     * Window in milliseconds of SystemClock.elapsedRealtime, which keeps counting during deep
     * sleep and ignores wall-clock changes.
     */
    private static final long CALL_DURATION = 300;

    /**
     * Example: a call stored at 1000 ms and repeated at 1200 ms is blocked, since 200 <= 300. The
     * stored time stays 1000, so a repeat at 1350 ms passes and becomes the new reference. Names
     * starting with "init" and a null name are never blocked. Null args form a key ending in
     * "_null".
     */
    private boolean needBlock(String methodName, String args) {
        boolean needBlock = false;
        if (methodName != null && !methodName.startsWith(INIT)) {
            String key = methodName + "_" + args;
            Long latestCallTime = mCallFuncMap.get(key);
            if (latestCallTime == null) {
                mCallFuncMap.put(key, SystemClock.elapsedRealtime());
            } else {
                long time = SystemClock.elapsedRealtime();
                long duration = time - latestCallTime;
                needBlock = duration <= CALL_DURATION;
                if (!needBlock) {
                    mCallFuncMap.put(key, time);
                }
            }
        }
        return needBlock;
    }

    @Override
    public boolean match(String pkgName) {
        return !TextUtils.isEmpty(pkgName) && pkgName.startsWith(METHOD_PREFIX);
    }

    @Override
    public void onCallFunction(InstantGameHandleV2.GameSdkHandle handle, String name, String args) {
        // Strips the prefix, so "MobAdService#init" becomes "init". name must be non-null and
        // carry the prefix, which match checks.
        String realMethod = name.substring(METHOD_PREFIX.length());
        SLogger.d(TAG, "call:" + name + ", real:" + realMethod + ", args:" + args);
        boolean needBlock = needBlock(realMethod, args);
        if (needBlock) {
            SLogger.d(TAG, "onCallFunction needBlock=" + needBlock + ", name=" + name);
            // A throttled call gets -1 at once and never reaches the SDK.
            handle.onResult(-1, "call too often");
            return;
        }

        // Only one deferred call is held, and a second init made before the permission result
        // replaces the stash. The answer is sent later, from onRequestPermissionsResult.
        if (INIT.equals(realMethod) && !checkPermissions(PERMISSIONS_ID)) {
            mMethodName = realMethod;
            mSdkHandle = handle;
            mInvokeArgs = args;
            ActivityCompat.requestPermissions((Activity) mContext, PERMISSIONS_ID, REQUEST_CODE_PERMISSION);
            return;
        }

        IMobAd mobAd = (IMobAd) FacadeManager.getInstance().get(IMobAd.class);
        if (mobAd == null) {
            handleNotSupported(handle, realMethod);
        } else {
            // 封装的接口回调UI线程，在此简化调用，在介入层直接设置回调
            mobAd.onCallFuncOnUiThread(realMethod, args, (method, errCode, errMsg) -> {
                handle.onResult(errCode, errMsg);
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Runs the stashed call whether or not the permissions were granted, since grantResults is
        // not read. The stash is cleared inside the SDK callback, or at once when the SDK is gone.
        if (requestCode == REQUEST_CODE_PERMISSION && mSdkHandle != null && mMethodName != null) {
            IMobAd mobAd = (IMobAd) FacadeManager.getInstance().get(IMobAd.class);
            if (mobAd != null) {
                mobAd.onCallFuncOnUiThread(mMethodName, mInvokeArgs, (method, errCode, errMsg) -> {
                    mSdkHandle.onResult(errCode, errMsg);
                    mSdkHandle = null;
                    mMethodName = null;
                    mInvokeArgs = null;
                });
            } else {//广告sdk已被释放
                mSdkHandle.onResult(-1, "ad sdk destroyed.");
                mSdkHandle = null;
                mMethodName = null;
                mInvokeArgs = null;
            }
        }
    }
}
