/*
 * Sets up the network layer. init hands the log provider, context, config and interceptors to
 * AcRetrofitManager, and pushes the oversea flag, app key and secret into AcHeaderInterceptor's
 * static state. Services and server time are then read back through thin delegating methods.
 */
package com.oplus.account.netrequest.mgr;

import android.content.Context;

import com.oplus.account.netrequest.intercepter.AcHeaderInterceptor;
import com.oplus.account.netrequest.intercepter.AcTimeSyncInterceptor;
import com.oplus.account.netrequest.utils.AcNetRequestLogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

/**
 * 网络请求管理类
 */
public class AcNetRequestMgr {
    public static final String DEBUG_HEADER_DISABLE_ENVELOPE = "DisableEnvelope";
    public static final String EXCEPTION_CERT_NOT_YET_VALID = "CertificateNotYetValidException";
    public static final String EXCEPTION_CERT_EXPIRED = "CertificateExpiredException";

    public static class Holder {
        private static AcNetRequestMgr INSTANCE = new AcNetRequestMgr();

        private Holder() {}
    }

    public static AcNetRequestMgr getInstance() {
        return AcNetRequestMgr.Holder.INSTANCE;
    }

    private AcNetRequestMgr() {}

    /**
     * The version code becomes its decimal string, so 1203 becomes "1203".
     */
    public Map<String, String> createSourceHeaderMap(String pkgName, int versionCode) {
        Map<String, String> map = new HashMap<>();
        map.put(AcHeaderInterceptor.HEADER_KEY_SOURCE_PKG_NAME, pkgName);
        map.put(AcHeaderInterceptor.HEADER_KEY_SOURCE_VERSION_CODE, "" + versionCode);
        return map;
    }

    // 获取默认的网络请求服务
    public <T> T getAcNetRequestService(Class<T> service) {
        return AcRetrofitManager.getInstance().getAcDefaultNetRequestService(service);
    }

    /**
     * This is the server clock that AcHostConfigManager uses to age its cached host config.
     */
    public long getTime() {
        return AcTimeSyncInterceptor.getServerTime();
    }
    /**
     * @param context 上下文
     * @param cfg 请求配置
     * @param isPkgAccountOversea 是否是境外的包名
     * @param interceptorList 带入 拦截器
     * @param logProvider 日志代理类
     */
    public void init(Context context, AcNetRequestConfig cfg, boolean isPkgAccountOversea, List<Interceptor> interceptorList, IAcNetRequestLogProvider logProvider) {
        AcNetRequestLogUtil.setAcNetRequestLogProvider(logProvider);
        AcRetrofitManager.getInstance().setContext(context);
        AcRetrofitManager.getInstance().setNetRequestConfig(cfg);
        AcRetrofitManager.getInstance().setInterceptorList(interceptorList);
        AcHeaderInterceptor.setIsPkgAccountOversea(isPkgAccountOversea);
        // A null cfg is still stored in AcRetrofitManager, but the header key and secret then keep
        // their previous values.
        if (null != cfg) {
            AcHeaderInterceptor.setAppKey(cfg.appK);
            AcHeaderInterceptor.setAppSecret(cfg.appSecret);
        }
    }

    /**
     * Passed straight to AcHeaderInterceptor's static setter.
     */
    public void setPushRegisterId(String id) {
        AcHeaderInterceptor.setRegisterIdPush(id);
    }

}
