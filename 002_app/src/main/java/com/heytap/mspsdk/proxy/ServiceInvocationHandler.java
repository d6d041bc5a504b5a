/*
 * Turns a call on a proxied module interface into a call to a module service. intercept checks
 * that the request targets an interface and that the method carries a ModuleMethod annotation. It
 * then builds one client per ProxyContext on first use, picking the kind from the interface's
 * ModuleInterface ipcType, and caches that client on the context under its lock. Local clients are
 * invoked without a result. Binder and messenger clients get this handler as their server filter
 * and return a value that is adjusted for void and primitive return types. findMatchingFilter
 * matches filters against the caller that intercept last stored.
 */
package com.heytap.mspsdk.proxy;

import mspsdk.shared.internal.v100800.BaseClient;
import mspsdk.shared.internal.v100800.BinderClient;
import mspsdk.shared.internal.v100800.Callback2;
import mspsdk.shared.internal.v100800.LocalClient;
import app.core.v100800.LogUtil;
import mspsdk.shared.internal.v100800.MessengerClient;
import mspsdk.shared.internal.v100800.ModuleInterface;
import mspsdk.shared.internal.v100800.ModuleMethod;
import mspsdk.shared.internal.v100800.PackageFilter;
import app.core.v100800.ProviderDelegate;
import mspsdk.shared.internal.v100800.ServerFilter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.heytap.msp.ipc.common.exception.IPCBridgeException;
import com.heytap.mspsdk.core.CallerInfo;
import com.heytap.mspsdk.core.RuntimeHolder;
import com.heytap.mspsdk.exception.MspProxyException;
import com.heytap.mspsdk.exception.MspSdkException;
import com.heytap.mspsdk.interceptor.Interceptor2;
import com.heytap.mspsdk.log.MspLog;
import com.heytap.mspsdk.util.SdkBundleUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.List;

/**
 * create an agent to call service
 */
public final class ServiceInvocationHandler implements Interceptor2, ServerFilter {
    /**
     * Shared context for one proxy; its monitor guards creation of the cached client.
     */
    public final ProxyContext proxyContext;
    /**
     * Replaced on every intercept call; findMatchingFilter reads it, so it stays null until
     * intercept has run.
     */
    public CallerInfo callerInfo;

    public ServiceInvocationHandler(ProxyContext context) {
        proxyContext = context;
    }

    @Override
    public Object intercept(ProviderDelegate provider) {
        InvocationRequest request = (InvocationRequest) provider.value;
        callerInfo = request.callerInfo;

        //is interface ok
        Object target = request.target;
        Class<?> iClass = null;
        if (target instanceof Class) {
            iClass = (Class<?>) target;
        }
        // A null target, a non-Class target or a non-interface class all fail with code 2007.
        if (iClass == null || !iClass.isInterface()) {
            throw new MspSdkException(2007, "target is not a interface class");
        }

        //is module method ok
        Method method = request.method;
        // The annotation's methodId picks the remote method; a method without it is rejected with
        // 2008.
        ModuleMethod methodAnnotation = method.getAnnotation(ModuleMethod.class);
        if (methodAnnotation == null) {
            throw new MspSdkException(2008, "module method no valid annotation");
        }

        CallerInfo caller = callerInfo;
        ProxyContext context = proxyContext;
        BaseClient client;
        // Locking the context means concurrent first calls create at most one client for it.
        synchronized (context) {
        client = context.client;
        if (client == null) {
            //is interface ok
            Object target2 = context.target;
            Class<?> iClass2 = null;
            if (target2 instanceof Class) {
                iClass2 = (Class<?>) target2;
            }
            if (iClass2 == null || !iClass2.isInterface()) {
                throw new MspSdkException(2007, "target is not a interface class");
            }

            Context contextObj = RuntimeHolder.context;
            ModuleInterface ipcModule = null;
            // Only the first ModuleInterface annotation found is used; a missing one fails with
            // 2007.
            for (Annotation annotation : ((Class<?>) iClass2).getAnnotations()) {
                MspLog.iIgnore("ProxyCompat", "annotation name is " + annotation.annotationType().getSimpleName());
                if (annotation instanceof ModuleInterface) {
                    ipcModule = (ModuleInterface) annotation;
                    MspLog.iIgnore("ProxyCompat", "ipcModule is " + ipcModule);
                    break;
                }
            }
            if (ipcModule == null) {
                throw new MspSdkException(2007, "module interface has no valid annotation");
            }
            // Ordinal 0 gives a local client, 1 a messenger client and 2 a binder client; any
            // other value throws 2007. The extras of the request that first creates the client are
            // kept for all later calls.
            switch (ipcModule.ipcType().ordinal()) {
                case 0: {
                    client = new LocalClient(contextObj, ipcModule, request.extras);
                    break;
                }
                case 1: {
                    client = new MessengerClient(contextObj, ipcModule, context.parcelable, request.extras);
                    break;
                }
                case 2: {
                    client = new BinderClient(contextObj, ipcModule, context.parcelable, request.extras);
                    break;
                }
                default: {
                    throw new MspSdkException(2007, "module interface annotation config error");
                }
            }
            context.client = client;
            // The callback carries only the caller of the request that created the client.
            client.callback = new Callback2(18, caller);
        }
        }

        try {
            // Local calls return null whatever the method's declared return type.
            if (client instanceof LocalClient) {
                Object[] args = request.args;
                ((LocalClient) client).invoke(methodAnnotation.methodId(), args);
                return null;
            }

            Class<?> returnType = method.getReturnType();
            Object resultBundle = null;
            Object[] args2 = request.args;

            if (client instanceof BinderClient) {
                BinderClient binderClient = (BinderClient) client;
                LogUtil.log("BaseClient", "setServerFilter:" + ServiceInvocationHandler.class.getName());
                // This handler is registered as the filter again on each call, before invoke.
                binderClient.serverFilter = this;
                resultBundle = binderClient.invoke(binderClient.context, binderClient.ipcModule, binderClient.extras, methodAnnotation.methodId(), args2);
            } else if (client instanceof MessengerClient) {
                MessengerClient messengerClient = (MessengerClient) client;
                LogUtil.log("BaseClient", "setServerFilter:" + ServiceInvocationHandler.class.getName());
                messengerClient.serverFilter = this;
                resultBundle = messengerClient.invoke(messengerClient.context, messengerClient.ipcModule, messengerClient.extras, methodAnnotation.methodId(), args2);
            }

            // A void method returns null even if invoke produced a value. For example, an int
            // method with a null result returns the default that SdkBundleUtils gives for int, or
            // null if that default is null.
            if (returnType == Void.TYPE) {
                return null;
            } else if (returnType.isPrimitive() && resultBundle == null) {
                Object defaultValue = SdkBundleUtils.getClientData(returnType);
                return defaultValue != null ? defaultValue : resultBundle;
            }
            return resultBundle;
        } catch (IPCBridgeException e) {
            throw new MspProxyException(e);
        }
    }

    @Override
    public PackageFilter findMatchingFilter(List filters) {
        PackageFilter packageFilter = null;
        // A null or empty list yields null.
        if (filters != null && !filters.isEmpty()) {
            for (PackageFilter filter : (List<PackageFilter>) filters) {
                // The first filter whose package name equals the caller's wins; TextUtils.equals
                // also treats two nulls as equal.
                if (TextUtils.equals(filter.packageName, callerInfo.packageName)) {
                    MspLog.iIgnore("PackageReplace", "filter target = " + filter);
                    packageFilter = filter;
                    break;
                }
            }
        }
        return packageFilter;
    }
}
