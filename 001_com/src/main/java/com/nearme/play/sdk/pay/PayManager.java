/*
 * Wraps a PaySdkManager2 as a single app-wide payment entry point. On creation it registers three
 * handlers with the SDK: one forwards pay results, one performs login and supplies the token, and
 * one reports pay statistics. One of the init overloads must run before pay, since each
 * initialises the SDK, adds the GameHeadInterceptor and loads the error-code table. pay records
 * the caller's listener and package name, and the handlers read that state when the SDK calls
 * back.
 */
package com.nearme.play.sdk.pay;

import app.core.PaySdkManager2;
import app.core.PayResultListener;
import app.core.PayStatisticProcessor;
import app.core.PayLoginProcessor;
import app.core.NetworkManager;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fenrenia.pay.callback.ILoginCallback;
import com.fenrenia.pay.entity.PayError;
import com.fenrenia.pay.entity.PayInfo;
import com.nearme.common.util.AppUtil;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.account.AccountUtil;
import com.nearme.play.sdk.account.ILoginListener;
import com.nearme.play.sdk.account.QuickLoginManager;
import com.nearme.play.sdk.network.GameHeadInterceptor;
import com.nearme.play.sdk.stat.StatUtil;

public class PayManager {

    /**
     * Created lazily on the first getInstance call and reused after that.
     */
    private static PayManager mInstance;
    private static final String TAG = "PayManager";
    private PaySdkManager2 PaySDKManager;

    /**
     * Instance field initialisers run before the constructor body, so the three anonymous handlers
     * already exist when they are passed to the builder.
     */
    private PayManager() {
        PaySdkManager2.PaySdkBuilder b = new PaySdkManager2.PaySdkBuilder();
        b.setLoginProcesser(loginProcesser);
        b.setPayCallback(payResultCallback);
        b.setStatisticProcesser(statisticProcesser);
        PaySDKManager = b.build();
    }

    public static PayManager getInstance() {
        if (mInstance == null) {
            mInstance = new PayManager();
        }
        return mInstance;
    }

    public void debugMode() {
        this.PaySDKManager.initialize();

    }


    /**
     * Initialises the SDK with a context only. The overload below passes a NetworkManager instead,
     * and both then add the interceptor and load the error table.
     */
    public void init(Context context) {
        PaySDKManager.initSdk(context);
        PaySDKManager.addRequestInterceptor(new GameHeadInterceptor());
        //初始化错误码
        PayErrorInfoHelper.init();
    }

    public void pay(Context context, String pkgName, PayInfo payInfo, PayResultListener payResultCallback) {
        // Both values are replaced on every call, so callbacks and stats from an earlier payment
        // still running would see the newest listener and package.
        this.externalPayResultCallback = payResultCallback;
        this.mPackageName = pkgName;
        this.PaySDKManager.pay(context, pkgName, payInfo);
    }

    public void init(Context context, NetworkManager networkInner) {
        PaySDKManager.initWithNetwork(context, networkInner);
        PaySDKManager.addRequestInterceptor(new GameHeadInterceptor());
        //初始化错误码
        PayErrorInfoHelper.init();

    }

    /**
     * These fields are written by pay and by the login handler and read back from the SDK
     * callbacks below.
     */
    private PayResultListener externalPayResultCallback;
    private String mPackageName;
    /**
     * Holds the token cached after the most recent successful login; it stays null until a login
     * succeeds.
     */
    private String oToken;

    /**
     * Passes each SDK result straight to the listener given to pay. A result that arrives before
     * any pay call is dropped.
     */
    PayResultListener payResultCallback = new PayResultListener() {
        @Override
        public void onPaySuccess(PayInfo paymentRequestDto) {
            if (null != externalPayResultCallback) {
                externalPayResultCallback.onPaySuccess(paymentRequestDto);
            }
        }

        @Override
        public void onPayFailed(PayError rspData, int code) {
            if (null != externalPayResultCallback) {
                externalPayResultCallback.onPayFailed(rspData, code);
            }
        }

        @Override
        public void onPayFailed(PayError paramTransactionContext, int refCode, int relyErrorCode) {
            if (null != externalPayResultCallback) {
                externalPayResultCallback.onPayFailed(paramTransactionContext, refCode, relyErrorCode);
            }
        }


    };

    PayLoginProcessor loginProcesser = new PayLoginProcessor() {
        @Override
        public void doLogin(Context context, PayInfo paymentRequestDto, ILoginCallback iLoginCallback) {
            // The package comes from InstantGameSDK's current game info, not from the pkgName
            // given to pay.
            final String pkgName = InstantGameSDK.getGameInfo().getPkgName();
            QGLog.d(TAG, "doLogin; base.pay need check login status, begin check logic");
            QuickLoginManager.getInstance().login(context, pkgName, false, false, new ILoginListener() {
                @Override
                public void onLoginSuccess(String pkg) {
                    QGLog.d(TAG, "doLogin; base.pay check login status success");
                    // Caching the token here is what lets getToken return it later, since getToken
                    // only reads this field.
                    oToken = AccountUtil.getOToken(context);
                    QGLog.d(TAG, "doLogin; base.pay check login, oToken present: " + !TextUtils.isEmpty(oToken));
                    iLoginCallback.onLoginSuccess(context, ILoginCallback.LoginSuccessType.AUTO, paymentRequestDto);
                }

                @Override
                public void onLoginFail(int code, String errorMsg) {
                    QGLog.e(TAG, "doLogin; base.pay check login status fail");
                    // The login failure code is passed on to the SDK unchanged together with the
                    // original payment info.
                    iLoginCallback.onLoginFailed(context, paymentRequestDto, code);
                }
            });
        }

        @Override
        public String getToken() {
            return oToken;
        }
    };

    PayStatisticProcessor statisticProcesser = new PayStatisticProcessor() {
        // Stays set between calls: it is cleared on phase "102" and set on "107", and every other
        // phase reuses whatever value was kept last.
        private String orderNo;

        @Override
        public void doStat(String key, String arg) {
        }

        @Override
        public void doPayStat(String orderPhrase, @Nullable PayInfo info) {
            QGLog.d(TAG, "doPayStat: " + orderPhrase);
            final Context context = AppUtil.getAppContext();
            // Without an application context, or when the phase is empty, nothing is recorded and
            // orderNo is left unchanged.
            if (null == context) {
                return;
            }
            if (TextUtils.isEmpty(orderPhrase)) {
                return;
            }
            if ("102".equals(orderPhrase)) {
                orderNo = null;
            } else if ("107".equals(orderPhrase)) {
                orderNo = info != null ? info.getOrderNo() : null;
            }
            // Uses the package name saved by the most recent pay call, which is null if pay has
            // not run.
            StatUtil.sendPayStat(context, orderPhrase, mPackageName, orderNo);

        }
    };

}
