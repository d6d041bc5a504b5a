/*
 * Keeps one process-wide manager that sends a launch request through the WeChat OpenSDK and waits
 * for the answer through a broadcast receiver. pullWXMiniProgram drops any earlier receiver,
 * stores the caller's callback, sends the request and then registers a fresh Receiver. When the
 * response broadcast arrives, the Receiver passes its code and message to the stored callback and
 * unregisters itself. Only one request is tracked at a time, because receiver and callback are
 * single fields that each new pull overwrites.
 */
package com.nearme.instant.wxmimiprogram;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.common.utils.LogUtility;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.brivirel.features.sdk.wx.WXResponseReceiver;

public class WXMiniProgramManager {
    public static String TAG = "WXMiniProgramManager";
    public Receiver receiver;
    public MiniProgramGateway.PullCallback callback;

    public class Receiver extends WXResponseReceiver<WXLaunchMiniProgram.Resp> {


        public Receiver() {
            super(19);
        }

        @Override
        public void onResponse(WXLaunchMiniProgram.Resp resp) {
            try {
                if (getCallback(WXMiniProgramManager.this) != null) {
                    getCallback(WXMiniProgramManager.this).onFail(resp.errCode, resp.errStr);
                }
                // Unregistering after delivery means each receiver handles at most one response;
                // later broadcasts go unseen until the next pull registers again.
                WXMiniProgramManager.this.unregisterReceiver();
            } catch (Exception e) {
                LogUtility.w(getTag(), e.getMessage());
            }
        }

        /**
         * Hands the API instance to the receiver before registering it, so it can read the
         * answer.
         */
        public void sendRequest(IWXAPI iwxapi) {
            setApi(iwxapi);
        }
    }

    /**
     * Reads the callback field at the moment a response arrives, not when the receiver was
     * created.
     */
    public static MiniProgramGateway.PullCallback getCallback(WXMiniProgramManager inst) {
        return inst.callback;
    }

    public static String getTag() {
        return TAG;
    }

    public volatile static WXMiniProgramManager instance;

    /**
     * Double-checked locking: the volatile field makes the instance built inside the lock visible
     * to threads that find it non-null and skip the lock.
     */
    public static WXMiniProgramManager getInstance() {
        if (instance == null) {
            synchronized (WXMiniProgramManager.class) {
                if (instance == null) {
                    instance = new WXMiniProgramManager();
                }
            }
        }
        return instance;
    }

    public void pullWXMiniProgram(String userName, String path, final MiniProgramGateway.PullCallback callback) {
        Context context = AppUtil.getAppContext();
        // With no app context the method returns without calling the callback, and it leaves the
        // previous receiver and callback in place.
        if (context == null) {
            LogUtility.w(TAG, "WXMiniProgramManager pullWXMiniProgram fail, context is null");
            return;
        }
        // Removing the earlier receiver first keeps at most one registered, so a single response
        // broadcast is not handled twice.
        unregisterReceiver();

        this.callback = callback;
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = 0;
        api.sendReq(req);
        registerReceiver(context, api);
    }

    public void registerReceiver(Context context, IWXAPI api) {
        receiver = new Receiver();
        IntentFilter innerFilter = new IntentFilter("org.brivirel.broadcast.local.RESP_FROM_WEIXIN");
        receiver.sendRequest(api);
        // From API 26 the three-argument overload is used with RECEIVER_NOT_EXPORTED, so only
        // broadcasts from this app reach the receiver; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.registerReceiver(receiver, innerFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, innerFilter);
        }
    }

    /**
     * With no receiver stored this does nothing. Clearing the field after unregistering keeps a
     * repeat call from unregistering the same receiver twice, which Android rejects with
     * IllegalArgumentException.
     */
    public void unregisterReceiver() {
        Context context = AppUtil.getAppContext();
        if (context != null && receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
