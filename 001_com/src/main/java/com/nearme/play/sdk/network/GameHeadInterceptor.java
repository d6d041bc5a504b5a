/*
 * Before each request, adds a gray header carrying the app's publish type unless the request
 * already has one, then continues with the base interceptor's preIntercept.
 */
package com.nearme.play.sdk.network;

import app.core.AbstractInterceptor;

import android.content.Context;

import com.nearme.common.util.AppUtil;
import com.nearme.network.internal.Request;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.utils.PackageUtil;

import java.util.Map;

/**
 * Adds the app's publish type as the "gray" request header.
 */
public class GameHeadInterceptor extends AbstractInterceptor {

    private final String TAG = "GameHeadInterceptor";
    private final String GAME_HEAD_KEY_GRAY = "gray";

    /**
     * Looked up once on first use and reused for every later request, so a change in publish type
     * is not seen by this interceptor.
     */
    private String mPublishType = null;

    /**
     * Falls back to "0" when there is no app context or no publish type.
     */
    private String getPublishType() {
        Context context = AppUtil.getAppContext();
        if(null != context) {
            String appType = PackageUtil.getPublishType(context);
            if(null != appType) {
                return appType;
            }
        }
        return "0";
    }

    private void initGameHeader(Request request) {
        if(null == request) {
            return;
        }
        Map<String, String> header = request.getRequestHeader();
        if(null == header) {
            return;
        }
        if (!header.containsKey(GAME_HEAD_KEY_GRAY)) {
            if(null == mPublishType)  {
                mPublishType  = getPublishType();
                QGLog.d(TAG, "put gray is "+mPublishType);
            }
            header.put(GAME_HEAD_KEY_GRAY, mPublishType);
        }
    }

    @Override
    public void preIntercept(Request request) {
        QGLog.d(TAG,"preIntercept");
        initGameHeader(request);
        super.preIntercept(request);
    }


}
