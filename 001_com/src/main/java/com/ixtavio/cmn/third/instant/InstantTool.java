package com.ixtavio.cmn.third.instant;

import android.content.Context;

import com.nearme.instant.router.callback.Callback;
import com.ixtavio.cmn.an.ext.StringTool;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.third.instant.impl.IInstant;
import com.ixtavio.cmn.third.instant.impl.NearmeInstant;
import com.ixtavio.cmn.third.instant.impl.OplusInstant;

/**
 * 快应用/原子化服务 工具类
 */
public final class InstantTool {
    private static final String TAG = "InstantTool";

    /**
     * Written once under the class lock and read without it, so volatile makes the fully built
     * instance visible to threads that skip the lock.
     */
    private static volatile IInstant sInstance;

    /**
     * 优先使用oplus sdk，不可用时回退到nearme sdk
     * @return 快应用/原子化服务 兼容类实例
     */
    private static IInstant createInstant() {
        // Stays null when neither SDK can be loaded. getInstance then returns null, and each
        // public wrapper's call on it throws NullPointerException, which its catch turns into the
        // default result.
        IInstant instant = null;
        try {
            // This static SDK call sits before the constructor so that a missing oplus router
            // class throws here and is caught. Throwable, not Exception, is caught because a
            // missing class surfaces as an Error such as NoClassDefFoundError.
            LogTool.i(TAG, "getInstantInstance sdkVersion:" + com.oplus.instant.router.Instant.getSDKVersion());
            instant = new OplusInstant();
        } catch (Throwable e) {
        }
        // The nearme SDK is tried only when the oplus one failed, so the oplus one wins whenever
        // both are present.
        if (null == instant) {
            try {
                LogTool.i(TAG, "getInstantInstance sdkVersion:" + com.nearme.instant.router.Instant.getSDKVersion());
                instant = new NearmeInstant();
            } catch (Throwable e) {
            }
        }
        return instant;
    }

    /**
     * Lazy double-checked init. The unlocked read is the fast path, and the second check inside
     * the lock stops two threads from both creating an instance.
     */
    private static IInstant getInstance() {
        if (null != sInstance) {
            return sInstance;
        }

        synchronized (InstantTool.class) {
            // A null result is not remembered as a failure. While sInstance is still null, every
            // later call takes the lock and tries both SDKs again.
            if (null == sInstance) {
                sInstance = createInstant();
            }
            return sInstance;
        }
    }

    /**
     * 获取sdk当前版本名称
     * @return sdk版本名称
     */
    public static String getSdkVersion() {
        // Returned as is when the instance is null or the SDK call throws.
        String sdkVersion = "";
        try {
            sdkVersion = getInstance().getSdkVersion();
        } catch (Exception e) {
            LogTool.w(TAG, "", e);
        }
        return sdkVersion;
    }
    
    /**
     * 获取平台的版本
     * @param context 上下文
     * @return 平台版本，获取失败时为空字符串
     */
    public static String getVersion(Context context) {
        String version = "";
        try {
            version = getInstance().getVersion(context);
        } catch (Exception e) {
            LogTool.w(TAG, "", e);
        }
        return version;
    }
    
    /**
     * 判断平台版本是否满足传入的版本
     * @param context
     *        上下文
     * @param pltVersion
     *        要比较的版本号
     * @return 版本兼容情况
     */
    public static boolean isFitPltVersion(Context context, String pltVersion) {
        // Defaults to false, so a missing SDK or any exception reads as "platform does not fit".
        boolean isFitPlatform = false;
        try {
            isFitPlatform = getInstance().isFitPltVersion(context, pltVersion);
        } catch (Exception e) {
            LogTool.w(TAG, "", e);
        }
        return isFitPlatform;
    }


    /**
     * 严格判断平台版本是否满足传入的版本
     * @param context
     *        上下文
     * @param pltVersion
     *        要比较的版本号
     * @return 版本兼容情况
     */
    public static boolean isFitPltVersionStrict(Context context, String pltVersion) {
        boolean isFitPlatform = false;
        try {
            isFitPlatform = getInstance().isFitPltVersionStrict(context, pltVersion);
        } catch (Exception e) {
            LogTool.w(TAG, "", e);
        }
        return isFitPlatform;
    }

    /**
     * 判断传入的oaps是否是原子化服务可处理的
     * @param oaps
     *        oaps uri
     */
    public static boolean isInstantOapsUri(String oaps) {
        boolean flag = false;
        try {
            flag = getInstance().isInstantOapsUri(oaps);
        } catch (Exception e) {
            LogTool.w(TAG, "", e);
        }
        return flag;
    }

    /**
     * 判断原子化服务平台是否安装
     * @param context
     *        上下文
     * @return true 安装 false 未安装
     */
    public static boolean isInstantPlatformInstalled(Context context) {
        // A missing SDK or any failure reports the platform as not installed.
        boolean isPltInstalled = false;
        try {
            isPltInstalled = getInstance().isInstantPlatformInstalled(context);
        } catch (Exception e) {
            LogTool.w(TAG, "", e);
        }
        return isPltInstalled;
    }

    /**
     * 预加载快应用/原子化服务
     * @param context
     *        上下文
     * @param signed
     *        请求方对应签名账号
     * @param secret
     *        请求方对应的appSecret
     * @param oaps
     *        处理跳转的oaps链接
     * @param scene
     *        场景信息
     * @param traceId
     *        链路信息
     */
    public static void prepare(Context context, String signed, String secret, String oaps, String scene, String traceId) {
        try {
            // Failures are logged and swallowed. The caller gets no signal that the preload did
            // not start.
            getInstance().prepare(context,signed,secret,oaps,scene,traceId);
        } catch (Exception e) {
            LogTool.w(TAG, "prepare fail", e);
        }
    }

    /**
     * 设置设备id相关信息
     * @param context
     *        上下文
     * @param deviceId
     *        设备id
     * @param phoneType
     *        手机类型
     * @deprecated 请使用 {@link #startInstant(Context, String, String, String, String, String, InstantCallback)} 接口
     */
    @Deprecated
    public static void setDeviceId(Context context, String deviceId, String phoneType) {
        try {
            // Goes through the selected implementation and so follows the same oplus-first choice.
            getInstance().setDeviceId2(context, deviceId, phoneType);
        } catch (Exception e) {
            LogTool.w(TAG, "", e);
        }
    }

    /**
     * 启动快应用/原子化服务
     * @param context
     *        上下文
     * @param origin
     *       请求方对应签名账号
     * @param secret
     *        请求方公钥(安卓平台为AppSecret)
     * @param oaps
     *        处理跳转的oaps链接
     * @param scene
     *        场景信息
     * @param traceId
     *        链路信息
     * @param callback
     *        oaps跳转结果回调
     */
    public static void startInstant(Context context, String origin, String secret, String oaps, String scene, String traceId, InstantCallback callback) {
        try {
            // Exceptions here are only logged. Whether the callback is told of a failure depends
            // on the chosen implementation.
            getInstance().startInstant(context,origin,secret,oaps,scene,traceId,callback);
        } catch (Exception e) {
            LogTool.w(TAG, "", e);
        }
    }


    /**
     * 以平台签名方式启动快应用/原子化服务
     * @param context
     *        上下文
     * @param origin
     *        请求方对应签名账号
     * @param secret
     *        请求方公钥(安卓平台为AppSecret）
     * @param oaps
     *        处理跳转的oaps链接
     * @param scene
     *        场景信息
     * @param traceId
     *        链路信息
     * @param callback
     *        oaps跳转结果回调
     */
    public static void startInstantByPlatform(Context context, String origin, String secret, String oaps, String scene, String traceId, InstantCallback callback) {
        try {
            getInstance().startInstantByPlatform(context,origin,secret,oaps,scene,traceId,callback);
        } catch (Exception e) {
            LogTool.w(TAG, "", e);
        }
    }

    /**
     * 启动快应用/原子化服务
     * @param context
     *        上下文
     * @param origin
     *       请求方对应签名账号
     * @param secret
     *        请求方公钥(安卓平台为AppSecret)
     * @param oaps
     *        处理跳转的oaps链接
     * @param callback
     *        oaps跳转结果回调
     * @param scene
     *        场景信息
     * @param traceId
     *        链路信息
     * @deprecated 请使用{@link #startInstant(Context, String, String, String, String, String, InstantCallback)}
     */
    @Deprecated
    public static void startOaps(Context context, String origin, String secret, String oaps, Callback callback, String scene, String traceId) {
        try {
            // Bad input returns silently, and the callback is never called. This method always
            // uses the nearme SDK directly and bypasses the oplus/nearme selection.
            if (null == context || StringTool.isNullOrEmpty(origin) || StringTool.isNullOrEmpty(secret) || StringTool.isNullOrEmpty(oaps)) {
                return;
            }
            com.nearme.instant.router.Instant.Builder builder = com.nearme.instant.router.Instant.createBuilder(origin, secret);
            builder.setRequestUrl(oaps);

            if (null != callback) {
                builder.setCallback(callback);
            }

            // Scene and traceId are packed into one "from" string. It is attached only when the
            // builder gives a non-empty value.
            String from = com.nearme.instant.router.Instant.createFromBuilder()
                    .setScene(scene)
                    .setTraceId(traceId)
                    .build();
            if (!StringTool.isNullOrEmpty(from)) {
                builder.setFrom(from);
            }
            builder.build().request(context);
        } catch (Exception e) {
            LogTool.w(TAG, "", e);
        }
    }

    /**
     * 以平台签名方式启动快应用/原子化服务
     * @param context 上下文
     * @param origin 请求方对应签名账号
     * @param secret 请求方公钥(安卓平台为AppSecret）
     * @param oaps 处理跳转的oaps链接
     * @param callback oaps跳转结果回调
     * @param scene 场景信息
     * @param traceId 链路信息
     * @deprecated 请使用{@link #startInstantByPlatform(Context, String, String, String, String, String, InstantCallback)}
     */
    @Deprecated
    public static void startOapsByPlatform(Context context, String origin, String secret, String oaps, Callback callback, String scene, String traceId) {
        try {
            // The guard is the same as in startOaps. On bad input the callback is never called.
            if (null == context || StringTool.isNullOrEmpty(origin) || StringTool.isNullOrEmpty(secret) || StringTool.isNullOrEmpty(oaps)) {
                return;
            }
            com.nearme.instant.router.Instant.Builder builder = com.nearme.instant.router.Instant.createBuilder(origin, secret);
            builder.setRequestUrl(oaps);

            if (null != callback) {
                builder.setCallback(callback);
            }
            // This call is the only difference from startOaps. It asks the SDK to sign the request
            // as the platform.
            builder.signAsPlatform();
            String from = com.nearme.instant.router.Instant.createFromBuilder()
                    .setScene(scene)
                    .setTraceId(traceId)
                    .build();
            if (!StringTool.isNullOrEmpty(from)) {
                builder.setFrom(from);
            }
            builder.build().request(context);
        } catch (Exception e) {
            LogTool.w(TAG, "", e);
        }
    }
}
