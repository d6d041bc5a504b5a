/*
 * Handles account lookups on one background HandlerThread. Device identifiers and the OToken are
 * fetched there and handed to callbacks that run on that thread. preGetOToken sets up the account
 * SDK for the release or test environment, then queues a token fetch. That fetch fills
 * cacheOToken, which getCacheOTokenSync reads without waiting. All work is posted to a single
 * looper, so tasks run in the order they were submitted. A read made before the first fetch
 * finishes returns null.
 */
package com.nearme.play.sdk.account;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.heytap.usercenter.accountsdk.AccountAgentClient;
import com.heytap.usercenter.accountsdk.AccountSDKConfig;
import com.nearme.common.util.DeviceUtil;
import com.nearme.play.sdk.InstantGameSDK;

/**
 * 近联SDK账号模块相关管理类
 */
public class XGameAccountManager {
    private static final String TAG = "XGame_Account_TAG";

    private Context mContext;

    private Handler mHandler;

    private HandlerThread mHandlerThread;

    private String oToken;

    /**
     * Volatile because the handler thread writes it while other threads read it through
     * getCacheOTokenSync.
     */
    private volatile String cacheOToken;

    private static XGameAccountManager sInstance;

    /**
     * Each construction starts a new thread. Only getInstance keeps a single shared object.
     */
    public XGameAccountManager(Context context) {
        this.mContext = context;
        this.mHandlerThread = new HandlerThread("xgame_account_thread");
        this.mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    /**
     * Only the context from the first call is kept. Contexts passed on later calls are ignored.
     */
    public static synchronized XGameAccountManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new XGameAccountManager(context);
        }
        return sInstance;
    }

    /**
     * 异步获取deviceId
     *
     * @param deviceIdCallBack 接收设备标识的回调
     */
    public void getDeviceIdAsync(final XGameDeviceIdCallBack deviceIdCallBack) {
        if (deviceIdCallBack == null) {
            return;
        }
        // The callbacks run on the account thread, not the caller's thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String imei = "";
                String openId = "";
                String backupId = "";
                // Below Android 10 the IMEI-based ID is used and backupId stays "". From Android
                // 10 the OpenId is used and imei stays "". So before Q the callback gets (imei)
                // and then (imei, ""). From Q it gets (openId) and then ("", openId). Both
                // callback methods are always invoked, the one-argument form first.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    imei = DeviceUtil.getIMEIInsteadID(mContext);
                    backupId = openId;
                    deviceIdCallBack.onGetDeviceIdCallBack(imei);
                } else {
                    openId = DeviceUtil.getOpenId();
                    backupId = openId;
                    deviceIdCallBack.onGetDeviceIdCallBack(openId);
                }
                deviceIdCallBack.onGetDeviceIdCallBack(imei, backupId);
            }
        });
    }

    /**
     * 异步获取OToken
     *
     * @param accountCallBack 接收OToken的回调
     */
    public void getOTokenAsync(final XGameAccountCallBack accountCallBack) {
        if (accountCallBack == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Both fields are set before the callback runs, so getCacheOTokenSync already sees
                // the new token inside the callback.
                oToken = AccountUtil.getOToken(mContext);
                cacheOToken = oToken;
                accountCallBack.onGetOToken(oToken);
            }
        });
    }

    /**
     * 初始化账号SDK并预获取OToken
     */
    public void preGetOToken() {
        AccountSDKConfig.ENV env = InstantGameSDK.isReleaseEnv() ?
                AccountSDKConfig.ENV.ENV_RELEASE :
                AccountSDKConfig.ENV.ENV_TEST_1;
        AccountSDKConfig config = new AccountSDKConfig.Builder()
                .env(env)
                .context(mContext)
                .create();
        // The SDK is initialised before the token fetch is queued.
        AccountAgentClient.get().init(config);
        getOTokenAsync(new XGameAccountCallBack() {
            @Override
            public void onGetOToken(String oToken) {
                // getOTokenAsync has already stored this value before calling back, so this
                // assignment writes the same token again.
                cacheOToken = oToken;
            }
        });
    }

    /**
     * 同步获取cacheOToken
     */
    public String getCacheOTokenSync() {
        // Returns null until a fetch completes, and afterwards whatever token was fetched most
        // recently.
        return cacheOToken;
    }

    public interface XGameDeviceIdCallBack {

        /**
         * 下发DeviceId回调
         *
         * @param deviceId DeviceId
         */
        void onGetDeviceIdCallBack(String deviceId);

        /**
         * 下发设备标识回调(安卓9及以下第一个参数为IMEI,安卓10及以上第二个参数为OpenId,另一个参数为空串)
         *
         * @param deviceId  IMEI
         * @param deviceId2 OpenId
         */
        void onGetDeviceIdCallBack(String deviceId, String deviceId2);

    }

    public interface XGameAccountCallBack {

        /**
         * 下发OToken
         *
         * @param oToken OToken
         */
        void onGetOToken(String oToken);
    }

}
