package com.ixtavio.process.bridge.dispatch;

import android.content.Context;
import android.os.Bundle;

import com.ixtavio.process.bridge.annotation.IBridgeTargetIdentify;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The dispatchers of the process bridge, by the class name of the handler they serve.
 */
public final class Dispatcher {
    private static final Dispatcher sInstance = new Dispatcher();
    private final Map<String, IDispatcher> mDispatchers = new ConcurrentHashMap<>();

    private Dispatcher() {
    }

    public static Dispatcher getInstance() {
        return sInstance;
    }

    public void register(String targetClass, IDispatcher dispatcher) {
        mDispatchers.put(targetClass, dispatcher);
    }

    /**
     * The answer of the target's dispatcher; null when none is registered for it.
     */
    public Bundle dispatch(Context context, String targetClass, String service, IBridgeTargetIdentify identify, int methodId, Object[] params) {
        IDispatcher dispatcher = targetClass == null ? null : mDispatchers.get(targetClass);
        if (dispatcher == null) {
            return null;
        }
        return dispatcher.dispatch(context, service, identify, methodId, params);
    }
}
