/*
 * Declares the calls a system-service replacement exposes, each keyed by a Context or a service
 * name.
 */
package com.oplus.tingle.ipc.serviceproxy;

import android.content.Context;

/**
 * 替换SystemService的代理
 */
public interface ISystemServiceProxy {

    Object getSystemService(Context context);

    boolean canHandle(String name);

    void resetBinderOrigin(Context originContext);

    void cleanSystemService(Context context);
}
