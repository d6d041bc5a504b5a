/*
 * Payment entry point, built through PaySdkBuilder from a result listener, statistics and login
 * processors and a PayInfo. The constructor wraps the caller's listener in a forwarding listener
 * and gives it, with the processors, to a PayManagerProxy. pay checks its arguments and rejects
 * calls within one second of the previous dispatch. It then records a per-package status in
 * payRecords and hands the request to the proxy. Network setup goes through the imported
 * NetworkManager singleton via initSdk or initWithNetwork.
 */
package app.core;

import android.app.Activity;
import android.content.Context;

import com.fenrenia.pay.entity.PayError;
import com.fenrenia.pay.entity.PayInfo;
import com.fenrenia.pay.net.NetworkManager;
import com.fenrenia.pay.net.URLConfig;
import com.nearme.common.util.AppUtil;
import com.nearme.play.log.QGLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付SDK管理类
 */
public class PaySdkManager2 {
    public static final String TAG = "PaySDKManager";

    /**
     * SDK内每次调pay接口的最小间隔, 单位: 毫秒
     */
    public static final long PAY_INTERVAL_MS = 1000;

    /**
     * Static, so one flag is shared by every instance in the process.
     */
    public static boolean debugMode = false;

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setDebugMode(boolean debugMode) {
        PaySdkManager2.debugMode = debugMode;
    }

    /**
     * Switches URLConfig to test mode and turns debugMode on for all instances; the network
     * manager is not touched.
     */
    public void initialize() {
        URLConfig.useTestMode();
        PaySdkManager2.setDebugMode(true);
    }

    /**
     * 支付结果回调
     */
    public PayResultListener payCallback;
    /**
     * key为pkgname， value为pay状态
     */
    public Map<String, Boolean> payRecords = new HashMap<String, Boolean>();
    /**
     * 上次调用pay函数的时间
     */
    public long lastPayTimeMillis;
    /**
     * 数据统计实现
     */
    public PayStatisticProcessor statisticsProcessor;
    /**
     * 登录实现
     */
    public PayLoginProcessor loginProcessor;

    /**
     * 调用支付的时候被封装成PayInfo对象
     */
    public PayInfo payInfo;

    /**
     * Created once in the constructor; every dispatched pay goes through it.
     */
    public PayManagerProxy payManagerProxy;

    public PaySdkManager2(PaySdkBuilder sdkBuilder) {
        payCallback = sdkBuilder.callback;
        statisticsProcessor = sdkBuilder.statistics;
        loginProcessor = sdkBuilder.login;
        payInfo = sdkBuilder.payInfo;
        // The forwarding listener reads payCallback when a result arrives, so a callback assigned
        // later still receives results, and while it is null results are dropped.
        payManagerProxy = new PayManagerProxy(this, new PayResultListener() {
            @Override
            public void onPaySuccess(PayInfo payInfo) {
                if(payCallback != null) {
                    payCallback.onPaySuccess(payInfo);
                }
            }

            @Override
            public void onPayFailed(PayError error, int code) {
                if(payCallback != null) {
                    payCallback.onPayFailed(error, code);
                }
            }

            @Override
            public void onPayFailed(PayError error, int code, int code1) {
                if(payCallback != null) {
                    payCallback.onPayFailed(error, code, code1);
                }
            }
        }, statisticsProcessor, loginProcessor);
    }

    public static class PaySdkBuilder {
        public PayResultListener callback;
        public PayStatisticProcessor statistics;
        public PayLoginProcessor login;
        public PayInfo payInfo;

        public PaySdkManager2 build() {
            return new PaySdkManager2(this);
        }

        public PaySdkManager2.PaySdkBuilder setLoginProcesser(PayLoginProcessor loginProcesser) {
            this.login = loginProcesser;
            return this;
        }

        public PaySdkManager2.PaySdkBuilder setPayInfo(PayInfo payInfo) {
            this.payInfo = payInfo;
            return this;
        }

        public PaySdkManager2.PaySdkBuilder setPayCallback(PayResultListener payResultCallback) {
            this.callback = payResultCallback;
            return this;
        }

        public PaySdkManager2.PaySdkBuilder setStatisticProcesser(PayStatisticProcessor statisticProcesser) {
            this.statistics = statisticProcesser;
            return this;
        }

    }


    public void initSdk(Context context) {
        NetworkManager.getInstance().init(context);
    }

    /**
     * The parameter is app.core.NetworkManager, a different type from the imported NetworkManager
     * of the same simple name.
     */
    public void initWithNetwork(Context context,app.core.NetworkManager innerNet) {
        NetworkManager.getInstance().initWithNetwork(context, innerNet);
    }

    public void pay(Context context, String pkgName, final PayInfo payInfo) {

        // Failure code 1. The false status is recorded only when a callback is set. The builder's
        // payInfo field is not consulted; only this parameter is checked.
        if(context==null || payInfo==null){
            QGLog.e(TAG, "pay; context and payInfo are null, should not reach here!");
            if(payCallback!=null) {
                recordPayStatus(pkgName,false);
                payCallback.onPayFailed(PayError.PARAMS_ERROR, 1);
            }
            return;
        }

        /**
         * 调试包允许非Activity的上下文
         */
        if(!(context instanceof Activity)&&!AppUtil.isDebuggable(context)) {
            QGLog.e(TAG, "pay; context not instance of Activity and in release mode, should not reach here!");
            if(payCallback!=null) {
                recordPayStatus(pkgName,false);
                payCallback.onPayFailed(PayError.PARAMS_ERROR, 2);
            }
            return;
        }

        // A call within PAY_INTERVAL_MS of the last dispatch fails with code 3 and leaves
        // lastPayTimeMillis and payRecords unchanged. For example, with the last dispatch at
        // 10,000 ms, a call at 10,800 gives 800 ≤ 1000 and is rejected, and a call at 11,001 gives
        // 1001 and is dispatched. Because the check uses <=, a call exactly 1000 ms later is still
        // rejected. lastPayTimeMillis starts at 0, so the first call passes.
        long currentTimeMillis = System.currentTimeMillis();
        QGLog.d(TAG, "pay; currentTimeMillis:" + currentTimeMillis + "   mPayRecordTimeMillis:" + lastPayTimeMillis);
        if(currentTimeMillis - lastPayTimeMillis <= PAY_INTERVAL_MS) {
            QGLog.e(TAG, "pay; base.pay function call too frequent, currentMillis: " + currentTimeMillis + ", lastPayRecord: " + lastPayTimeMillis + ", interval: " + PAY_INTERVAL_MS);
            if(payCallback != null) {
                payCallback.onPayFailed(PayError.PARAMS_ERROR, 3);
            }
        }else {
            recordPayStatus(pkgName,true);
            QGLog.d(TAG, "call payManagerProxy.pay method");
            payManagerProxy.pay(context,payInfo);
            // The time is taken after proxy.pay returns, so the window counts from the end of the
            // previous dispatch, and the time is not updated if proxy.pay throws.
            lastPayTimeMillis = System.currentTimeMillis();
        }
    }

    /**
     * One entry per package: a later call overwrites the earlier status, and a null pkgName is
     * accepted as a HashMap key.
     */
    public void recordPayStatus(String pkgName, Boolean status){
        payRecords.put(pkgName,status);
    }

    /**
     * Adds the interceptor to the NetworkManager singleton rather than to this instance.
     */
    public void addRequestInterceptor(Interceptor2 requestInterceptor){
        NetworkManager.getInstance().addInterceptor(requestInterceptor);
    }
}
