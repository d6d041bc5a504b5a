/*
 * Turns a download-app request into OapsUtils.LaunchParams and passes it to OapsUtils.launch,
 * whose boolean is returned to the caller. Both executeDownloadApp overloads funnel into
 * executeDownloadAppInternal. That method rejects null params, logs the fields, converts them and
 * then launches, logging the result. The string overload fills only the four constructor values
 * plus track content, track reference and click score before taking the same path.
 */
package com.ixtavio.mobad.cmn.impl.interactor;

import android.content.Context;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.cmn.func.IInteractor;
import com.ixtavio.mobad.cmn.func.utils.OapsUtils;

public abstract class BaseInteractor implements IInteractor {
    private static final String TAG = "BaseInteractor";

    /**
     * 将公开参数 DownloadAppParams 转换为内部参数 OapsUtils.LaunchParams
     */
    private OapsUtils.LaunchParams convertToLaunchParams(DownloadAppParams params) {
        // Four values go through the LaunchParams constructor and the rest are copied one by one.
        // trackReference lands in trackRef, and a field added to DownloadAppParams reaches the
        // launch only if it is also copied here.
        OapsUtils.LaunchParams launchParams =
                new OapsUtils.LaunchParams(params.pkgName, params.posId, params.channelPkg, params.traceId);
        launchParams.trackContent = params.trackContent;
        launchParams.trackRef = params.trackReference;
        launchParams.clkScore = params.clkScore;
        launchParams.atd = params.atd;
        launchParams.tkExt = params.tkExt;
        launchParams.style = params.style;
        launchParams.token = params.token;
        launchParams.subCaller = params.subCaller;
        return launchParams;
    }

    /**
     * 记录参数日志
     */
    private void logDownloadAppParams(DownloadAppParams params) {
        // Null channelPkg, trackContent and trackReference are logged as the literal text "null";
        // clkScore, style, token and subCaller are not logged.
        LogTool.dArray(TAG, "executeDownloadApp pkgName=", params.pkgName,
                ",posId=", params.posId,
                ",channelPkg=", params.channelPkg != null ? params.channelPkg : "null",
                ",trackContent=", params.trackContent != null ? params.trackContent : "null",
                ",trackReference=", params.trackReference != null ? params.trackReference : "null",
                ",atd=", params.atd, ",tkExt=", params.tkExt
        );
    }

    @Override
    public boolean executeDownloadApp(Context context, DownloadAppParams params) {
        return executeDownloadAppInternal(context, params);
    }

    /**
     * 内部统一实现
     */
    public boolean executeDownloadAppInternal(Context context, DownloadAppParams params) {
        // 参数合法性校验
        if (params == null) {
            // Only params is checked, so a null context still reaches OapsUtils.launch.
            LogTool.w(TAG, "executeDownloadApp params is null");
            return false;
        }
        logDownloadAppParams(params);
        OapsUtils.LaunchParams launchParams = convertToLaunchParams(params);
        boolean result = OapsUtils.launch(context, launchParams);
        LogTool.i(TAG, "executeDownloadApp result = " + result);
        return result;
    }

    @Override
    public  boolean executeDownloadApp(Context context, String pkgName, String posId,  String channelPkg, String traceId,
            String trackContent, String trackReference, String clkScore) {
        // atd, tkExt, style, token and subCaller are not set by this overload.
        DownloadAppParams params = new DownloadAppParams(pkgName, posId, channelPkg, traceId);
        params.trackContent = trackContent;
        params.trackReference = trackReference;
        params.clkScore = clkScore;
        return executeDownloadAppInternal(context, params);
    }
}
