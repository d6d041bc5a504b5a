package com.oplus.web.container.comunication.jsapi;

import com.heytap.webpro.jsbridge.executor.android_basic.CopyCodeExecutor;
import com.heytap.webpro.jsbridge.executor.android_basic.GetNetworkInfoExecutor;
import com.heytap.webpro.jsbridge.executor.android_basic.OperateClipboardExecutor;
import com.heytap.webpro.jsbridge.executor.android_basic.ReadSmsExecutor;
import com.heytap.webpro.jsbridge.executor.jump.OpenActivityExecutor;
import com.heytap.webpro.jsbridge.executor.jump.OpenAppExecutor;
import com.oplus.pay.opensdk.taskwall.jsapi.PayOpenZoomWindowExecute;
import com.oplus.pay.opensdk.taskwall.jsapi.PaySyncPackageStatusExecute;
import com.oplus.web.container.annotation.JsApi;
import com.oplus.web.container.jsbridge.account.GetTokenExecutor;
import com.oplus.web.container.jsbridge.account.RefreshTokenExecutor;
import com.oplus.web.container.jsbridge.account.ShowLoginExecutor;
import com.oplus.web.container.jsbridge.common.CommonCallExecutor;
import com.oplus.web.container.jsbridge.common.CommonCloseExecutor;
import com.oplus.web.container.jsbridge.common.CommonNetworkStateExecutor;
import com.oplus.web.container.jsbridge.common.CommonOpenExecutor;
import com.oplus.web.container.jsbridge.common.CommonReportExecutor;
import com.oplus.web.container.jsbridge.common.CommonSdkVersionExecutor;
import com.oplus.web.container.jsbridge.common.CommonStatusBarExecutor;
import com.oplus.web.container.jsbridge.common.CommonToastExecutor;
import com.oplus.web.container.jsbridge.common.JsApis;
import com.platform.usercenter.bizuws.executor.jump.OpenOapsUrlExecutor;
import com.platform.usercenter.bizuws.executor.jump.OpenWebViewExecutor;
import com.platform.usercenter.bizuws.executor.other.RecoveryExecutor;
import com.platform.usercenter.sdk.verifysystembasic.webview.executor.ApplicationIsEnabledExecutor;
import com.platform.usercenter.sdk.verifysystembasic.webview.executor.BiometricExecutor;
import com.platform.usercenter.sdk.verifysystembasic.webview.executor.FaceSDKExecutor;

import java.util.HashMap;
import java.util.Map;

/**
 * The executor classes of the JS API names, read from their {@link JsApi}: "method", or
 * "product:method" for an executor of one product. The container's own executors are registered
 * at creation; others come through {@link #register(Class)}.
 */
public final class JsApiRegister {
    private static final JsApiRegister INSTANCE = new JsApiRegister();

    private final Map<String, Class<?>> executors = new HashMap<>();

    private JsApiRegister() {
        register(CommonCallExecutor.class);
        register(CommonCloseExecutor.class);
        register(CommonNetworkStateExecutor.class);
        register(CommonReportExecutor.class);
        register(CommonSdkVersionExecutor.class);
        register(CommonStatusBarExecutor.class);
        register(CommonToastExecutor.class);
        register(CommonOpenExecutor.class);
        register(GetTokenExecutor.class);
        register(RefreshTokenExecutor.class);
        register(ShowLoginExecutor.class);
        register(CopyCodeExecutor.class);
        register(OperateClipboardExecutor.class);
        register(OpenActivityExecutor.class);
        register(OpenAppExecutor.class);
        register(GetNetworkInfoExecutor.class);
        register(ReadSmsExecutor.class);
        register(ApplicationIsEnabledExecutor.class);
        register(OpenOapsUrlExecutor.class);
        register(OpenWebViewExecutor.class);
        register(RecoveryExecutor.class);
        register(FaceSDKExecutor.class);
        register(BiometricExecutor.class);
        register(PayOpenZoomWindowExecute.class);
        register(PaySyncPackageStatusExecute.class);
        for (Class<?> executorClass : JsApis.class.getDeclaredClasses()) {
            register(executorClass.asSubclass(IJsApiExecutor.class));
        }
    }

    public static JsApiRegister getInstance() {
        return INSTANCE;
    }

    static String key(String product, String method) {
        return product == null || product.isEmpty() ? method : product + ":" + method;
    }

    /** A class without a {@link JsApi} is not registered. */
    public synchronized void register(Class<? extends IJsApiExecutor> executorClass) {
        JsApi jsApi = executorClass.getAnnotation(JsApi.class);
        if (jsApi != null) {
            executors.put(key(jsApi.product(), jsApi.method()), executorClass);
        }
    }

    public synchronized Class<?> getJsApiExecutor(String name) {
        return executors.get(name);
    }
}
