package com.ixtavio.mobad.cmn.func.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.module.ui.dialog.DownloadConfirmDialog;
import com.ixtavio.mobad.cmn.func.adhandler.AdHandler;
import com.ixtavio.mobad.BuildConfig;
import com.ixtavio.mobad.bservice.BizServiceManager;

import java.util.Map;

/**
 * Helpers of the ad functions.
 */
public class Utils {
    private static final String TAG = "Utils";
    /**
     * The monitor event code of a click.
     */
    private static final int EVENT_TYPE_CLICK = 2;
    private static final String EXTRA_CALLER_PKG = "callerPkg";
    private static final String EXTRA_TRACE_ID = "traceId";
    /**
     * Keys of the exposure info a template's view gives when it is seen without its window's
     * focus.
     */
    public static final String KEY_VISIBLE_RECT = "isVisibleRect";
    public static final String KEY_ATTACHED = "isAttached";

    /** The SDK has been initialised. */
    public static boolean isSdkEnvOK() {
        return BizServiceManager.isInitial();
    }

    public static int getSdkVerCode() {
        return BuildConfig.SDK_VER_CODE;
    }

    /**
     * The id of one event of an ad: the ad's short trace id with the event's code, so each event of
     * the ad has its own id.
     */
    public static String getEventTraceId(String shortTraceId, int eventType) {
        return shortTraceId + "-" + eventType;
    }

    /**
     * The event trace id of a click of the ad; "" when the ad has no short trace id.
     */
    public static String getClickTraceId(String shortTraceId) {
        if (TextUtils.isEmpty(shortTraceId)) {
            return "";
        }
        return getEventTraceId(shortTraceId, EVENT_TYPE_CLICK);
    }

    /**
     * The extras an activity the ad opens gets: the package of the app that shows the ad and the
     * click's trace id.
     */
    public static Bundle getActivityExtraParams(String callerPkg, String clickTraceId) {
        Bundle extras = new Bundle();
        extras.putString(EXTRA_CALLER_PKG, callerPkg);
        extras.putString(EXTRA_TRACE_ID, clickTraceId);
        return extras;
    }

    /**
     * Opens the deep link (an app's page) in a new task; false when no activity takes it.
     */
    public static boolean launchAppDetailPage(Context context, String url, Bundle extras) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (extras != null) {
                intent.putExtras(extras);
            }
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                return false;
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            LogTool.w(TAG, "launchAppDetailPage " + url, e);
            return false;
        }
    }

    /**
     * Whether an item's exposure info is the one given while its window has no focus.
     */
    public static boolean checkIsExposeFocus(Map<String, String> expoInfo) {
        return expoInfo != null && expoInfo.containsKey(KEY_VISIBLE_RECT) && expoInfo.containsKey(KEY_ATTACHED);
    }

    /**
     * The download confirm of an ad shown in an activity: its confirm dialog, closed when the ad is
     * destroyed; null when the context is no activity (no dialog can be shown there).
     */
    public static AdHandler.IReceivedDownloadConfirmHandler getDownloadConfirmHandler(Context context) {
        if (!(context instanceof Activity)) {
            return null;
        }
        final DownloadConfirmDialog dialog = new DownloadConfirmDialog((Activity) context);
        return new AdHandler.IReceivedDownloadConfirmHandler() {
            @Override
            public void destroy() {
                dialog.dismissConfirmDialog();
            }
        };
    }
}
