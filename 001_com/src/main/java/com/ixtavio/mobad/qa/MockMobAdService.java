/*
 * Offers the same function routing as MobAdService without InstantService, answering through
 * IFunctionCallback and reporting events through a caller-supplied IDispatcher.
 * onCallFuncOnUiThread posts each call to the activity's main looper. There doAction parses
 * params, answers init with {"data":{}} and passes other names to MobAdServiceImpl, mapping a
 * false result to error -1. Notices sent to this object go through notice, which logs them before
 * forwarding; mImpl, by contrast, is given the supplied dispatcher directly.
 */
package com.ixtavio.mobad.qa;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.logan.api.LogInitParams;
import com.ixtavio.mobad.factory.QuickUtils;
import com.ixtavio.mobad.qa.adService.MobAdServiceImpl;
import com.ixtavio.mobad.qa.bannerAd.BannerAdManager;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class MockMobAdService implements IDispatcher {
    private static final String TAG = "MockMobAdService";
    private static final String DEFAUL_ERROR_DATA = "{data:{\"msg\":\"\"}}";
    // 参数
    private static final String KEY_DATA = "data";
    private Activity mActivity;
    private Handler mHandler;
    private final MobAdServiceImpl mImpl;
    private IDispatcher mDispatcher;
    private AtomicBoolean hasInit = new AtomicBoolean(false);


    public MockMobAdService(Activity activity, float MinPercent, IDispatcher dispatcher) {
        mActivity = activity;
        mDispatcher = dispatcher;
        mImpl = new MobAdServiceImpl(mActivity, mDispatcher);
        initLog(activity.getApplicationContext());
        // Passes this object rather than mDispatcher, so notices BannerAdManager sends to it go
        // through notice and its logging before reaching mDispatcher.
        BannerAdManager.getInstance(this).setBannerMinPercent(MinPercent);
        // Posting through a Handler on the main looper makes doAction run on the UI thread,
        // whatever thread calls onCallFuncOnUiThread.
        mHandler = new Handler(mActivity.getMainLooper());
        QuickUtils.setIsQuickGame(true);
    }

    /**
     * Left empty, so the callback passed here is never invoked; routing happens only through
     * onCallFuncOnUiThread.
     */
    public void onCallFunc(String s, String s1, IFunctionCallback iFunctionCallback) {
    }

    public void onCallFuncOnUiThread(final String functionName, final String params, final IFunctionCallback callback) {
        // Returns at once. The callback fires later on the main thread, and calls run in the order
        // they were posted.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                doAction(functionName, params, callback);
            }
        });
    }

    private void doAction(String functionName, String params, final IFunctionCallback callback) {
        JSONObject jsonData;
        try {

            // A null params is treated as empty, like MobAdService.
            JSONObject jsonParam = params == null ? new JSONObject() : new JSONObject(params);
            jsonData = jsonParam.optJSONObject(KEY_DATA);

        } catch (JSONException e) {
            // Malformed params are answered with code 1001 before any routing.
            callback.onFail(DEFAUL_ERROR_DATA, 1001);
            return;
        }
        if (jsonData == null) {
            jsonData = new JSONObject();
        }
        // Used only when functionName is init; it wraps the result under "data" in the same way as
        // MobAdService.
        JsonResultCallback initResultCallback = new JsonResultCallback() {
            @Override
            public void deliverResult(JSONObject successData) {
                LogTool.d(TAG, "init succ,data:" + successData);
                JSONObject json = new JSONObject();
                if (successData != null && successData.length() >= 0) {
                    try {
                        json.put(KEY_DATA, successData);
                    } catch (JSONException e) {
                        callback.onFail(DEFAUL_ERROR_DATA, 1004);
                        return;
                    }
                }
                callback.onSuccess(json.toString());
            }
        };

        if (MobAdService.INIT.equals(functionName)) {
            init(jsonData, initResultCallback);
        } else {
            LogTool.dArray(TAG, "doAction()", "functionName=", functionName, "params=", params);
            // result stays false when mImpl is null, so such a call is answered as a failure.
            boolean result = false;
            if (mImpl != null) {
                result = mImpl.onCallFuncOnUiThread(functionName, jsonData);

            }
            // A null callback is tolerated here: the call still reaches mImpl, but no outcome is
            // reported. The failure code is -1, whereas MobAdService uses 1004.
            if (null != callback) {
                if (result)
                    callback.onSuccess("");
                else callback.onFail(DEFAUL_ERROR_DATA, -1);
            }

        }
    }

    private void init(JSONObject params, JsonResultCallback callback) {
        if (callback != null) {
            callback.deliverEmpty();
        }
    }

    /**
     * Same LogTool setup as MobAdService, guarded per instance by hasInit.
     */
    private void initLog(Context context) {
        if (!hasInit.compareAndSet(false, true)) {
            return;
        }
        LogTool.init(new LogInitParams.Builder()
                .setConsoleLogLevel(4)
                .setFileLogLevel(1)
                .setFileExpireDays(7)
                .setBaseTag("mob_ad")
                .setPkgName(context.getPackageName()).build(context.getApplicationContext()));
    }

    /**
     * Logs each event, then forwards it unchanged to the dispatcher given to the constructor.
     */
    @Override
    public void notice(String funcName, String data) {
        LogTool.d(TAG, "notify " + funcName + ", " + data);
        mDispatcher.notice(funcName, data);
    }


    public void onExit() {
        if (mImpl != null) {
            mImpl.onExit();
        }

    }
}
