package com.heytap.msp.sdk;

import android.content.Context;

import com.heytap.msp.account.bean.AccountCountry;
import com.heytap.msp.account.bean.AccountRequest;
import com.heytap.msp.account.bean.AccountResponse;
import com.heytap.msp.bean.BizResponse;
import com.heytap.msp.bean.Response;
import com.heytap.msp.sdk.account.AccountConfig;
import com.heytap.msp.sdk.agent.AccountSdkAgent;
import com.heytap.msp.sdk.base.callback.Callback;
import com.nearme.aidl.UserEntity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 国际化包账号相关API
 */
public class AccountGCSdk {
    /**
     * Every call in this class except login goes through this one shared agent. init configures it
     * with the context and config.
     */
    private static final AccountSdkAgent ACCOUNT_SDK_AGENT = new AccountSdkAgent();

    public static void init(Context context, AccountConfig accountConfig) {
        ACCOUNT_SDK_AGENT.initAccountOperation(context, accountConfig);
    }

    /**
     * 国际包账号 判断是否登录
     *
     * @param bizNo 业务的唯一标识
     * @return 是否登录信息返回
     */
    public static boolean isLogin(String bizNo) {
        // Returns false both when not logged in and when no answer with code 0 arrives within 2
        // seconds.
        return syncExecute("isLogin", bizNo, false, Boolean.class);
    }

    /**
     * 国际包账号 判断是否登录
     *
     * @param bizNo 业务的唯一标识
     * @param cb    是否登录信息返回
     */
    public static void isLogin(String bizNo, Callback<BizResponse<Boolean>> cb) {
        ACCOUNT_SDK_AGENT.execute(null, "isLogin", bizNo, Response.class, cb, Boolean.class);
    }

    /**
     * 国际包账号 主动登出（联网注销)
     *
     * @param bizNo 业务的唯一标识
     */
    public static void logout(String bizNo) {
        // This call passes no callback and a null response type, so the logout result is
        // discarded.
        ACCOUNT_SDK_AGENT.execute(null, "reqLogout", bizNo, null, null, null);
    }

    /**
     * 国际包账号 主动登出（联网注销)
     *
     * @param bizNo 业务的唯一标识
     * @param cb    登出是否成功的信息返回
     */
    public static void logout(String bizNo, Callback<BizResponse<Boolean>> cb) {
        ACCOUNT_SDK_AGENT.execute(null, "reqLogout", bizNo, Response.class, cb, Boolean.class);
    }

    /**
     * 国际包账号 用于获取token
     *
     * @param bizNo 业务的唯一标识
     * @return token
     */
    public static String getToken(String bizNo) {
        // An empty string means either no token or a failed or timed-out request. The caller
        // cannot tell these apart.
        return syncExecute("getToken", bizNo, "", String.class);
    }

    /**
     * 国际包账号 获取用户名
     *
     * @param bizNo 业务的唯一标识
     * @return 用户名
     */
    public static String getUserName(String bizNo) {
        return syncExecute("getUserName", bizNo, "", String.class);
    }

    /**
     * 国际包账号 是否支持某个地区
     *
     * @param bizNo 业务的唯一标识
     * @param cb    是否支持账号国家信息
     */
    public static void isSupportAccountCountry(String bizNo, Callback<BizResponse<Boolean>> cb) {
        ACCOUNT_SDK_AGENT.execute(null, "isSupportAccountCountry", bizNo, Response.class, cb, Boolean.class);
    }

    /**
     * 国际包账号 主动登录（联网登录)
     *
     * @param request          入参
     * @param bizNo            业务的唯一标识
     * @param backgroundClicks 上下文
     * @param cb               用户信息返回 success 默认为Response.class
     */
    public static void login(AccountRequest request, String bizNo, Context backgroundClicks, Callback<BizResponse<AccountResponse>> cb) {
        // Unlike the other calls, login builds a new agent bound to the given context instead of
        // using the shared one.
        new AccountSdkAgent(backgroundClicks).execute(request, "reqToken", bizNo, Response.class, cb, AccountResponse.class);
    }

    /**
     * 国际包账号 刷新Token（联网刷新)
     *
     * @param bizNo 业务的唯一标识
     * @param cb    用户信息返回 success 默认为Response.class
     */
    public static void refreshToken(String bizNo, Callback<BizResponse<AccountResponse>> cb) {
        // refreshToken and reqReSignIn send the same function name and differ only in the result
        // type they ask for.
        ACCOUNT_SDK_AGENT.execute(null, "reqReSignIn", bizNo, Response.class, cb, AccountResponse.class);
    }

    /**
     * 国际包账号 账号国家信息
     *
     * @param bizNo    业务的唯一标识
     * @param callback 账号国家信息返回
     */
    public static void reqAccountCountry(String bizNo, Callback<BizResponse<AccountCountry>> callback) {
        ACCOUNT_SDK_AGENT.execute("reqAccountCountry", bizNo, Response.class, callback, AccountCountry.class);
    }

    /**
     * 国际包账号 接口用于App感知用户重新登录，从而更新UI
     *
     * @param bizNo 业务的唯一标识
     * @param cb    用户信息返回 success 默认为 Response.class
     */
    public static void reqReSignIn(String bizNo, Callback<BizResponse<UserEntity>> cb) {
        ACCOUNT_SDK_AGENT.execute(null, "reqReSignIn", bizNo, Response.class, cb, UserEntity.class);
    }

    /**
     * 同步执行
     *
     * @param <T>              返回值泛型
     * @param funcName         方法名
     * @param bizNo            请求code
     * @param defaultValue     默认返回值
     * @param actualReturnType 返回值类
     * @return 返回结果
     */
    public static <T> T syncExecute(final String funcName, final String bizNo, T defaultValue, Class<T> actualReturnType) {
        // 返回值
        final T[] result = (T[]) new Object[1];
        // The default stays in place if the response code is not 0, or if no response arrives
        // within the wait.
        result[0] = defaultValue;
        // 锁
        CountDownLatch countDownLatch = new CountDownLatch(1);
        // The anonymous class can only capture effectively final locals, so the result is written
        // into a one-element array.
        Callback cb = new Callback<BizResponse<T>>() {
            @Override
            public void callback(BizResponse<T> response) {
                if (response.getCode() == 0) {
                    result[0] = response.getResponse();
                }
                // The latch is counted down for every code, not only for success, so a failure
                // ends the wait at once.
                countDownLatch.countDown();
            }
        };
        ACCOUNT_SDK_AGENT.execute(null, funcName, bizNo, Response.class, cb, actualReturnType);
        try {
            // The calling thread blocks for up to 2000 ms. The timed-out return value is ignored,
            // so a late answer is lost and the default is returned.
            countDownLatch.await(2000L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // do nothing
        }
        return result[0];
    }
}
