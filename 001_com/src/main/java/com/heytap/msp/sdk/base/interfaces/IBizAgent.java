package com.heytap.msp.sdk.base.interfaces;

import android.app.Activity;
import android.content.Context;

import com.heytap.msp.bean.Request;
import com.heytap.msp.bean.Response;

/**
 * The SDK's link to the MSP app: runs each request there and keeps its key path.
 */
public interface IBizAgent {
    void onKeyPath(int keyPoint, Request request, Object... obj);

    void syncMspVersionInfo();

    void initOnSubThread();

    boolean isInstallAppCustom(Context context);

    <T extends Response> void execute(Request request, Class<T> clazz);

    <T extends Response> void connectAppUseAidl(Request request, Class<T> clazz);

    String getMspVersionInfo();

    boolean hasBinder();

    void destroy();

    Activity getTopActivity();
}
