/*
 * Starts this activity to show landing pages: regular H5 pages, video landing pages, and the
 * privacy, permission and app-description pages built from compliance info. Each launcher builds
 * the intent with an inherited helper and points it at this class. It then starts the intent from
 * the caller if the caller is a live activity, or otherwise adds FLAG_ACTIVITY_NEW_TASK and starts
 * it from the given context. When the activity receives its intent, handleAction builds an
 * AdContext from the info provider and hands both to the inherited handler.
 */
package com.ixtavio.mobad.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.AdContext;
import com.ixtavio.mobad.AdContextImpl;
import com.ixtavio.mobad.activity.AdBaseActivity;
import com.ixtavio.mobad.ad.privacy.ComplianceInfo;
import com.ixtavio.mobad.bservice.BizServiceManager;
import com.ixtavio.mobad.bservice.InfoProvider;
import com.ixtavio.mobad.core.data.model.callback.IWebShowCallback;
import com.ixtavio.mobad.core.data.model.callback.IWebVideoShowCallback;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.cservices.MobAdContextServices;

public class QuickWebActivity extends AdBaseActivity {
    private static final String TAG = "QuickWebActivity";

    /**
     * 利用该activity打开H5落地页
     */
    public static void executeWebView(Context context, String action, String url,
                                      AdItemData adItemData, String dlParams, IWebShowCallback webShowCallback) {
        // A null context silently does nothing, so the caller gets no signal that no page was
        // opened.
        if (context == null) {
            return;
        }
        Intent intent = getWebViewIntent(action, url, adItemData, dlParams, webShowCallback);
        intent.setClass(context, QuickWebActivity.class);

        // A live activity can launch the page in its own task; a finishing activity or a
        // non-activity context such as the application context needs FLAG_ACTIVITY_NEW_TASK, which
        // Android requires when starting an activity outside an activity.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                activity.startActivity(intent);
                return;
            }
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same launch flow as executeWebView, but the intent also carries a package name and a video
     * show callback.
     */
    public static void executeVideoWebView(Context context, String action, String url,
                                           AdItemData adItemData, String pkgName, String dlParams,
                                           IWebShowCallback webShowCallback, IWebVideoShowCallback webVideoShowCallback) {
        if (context == null) {
            return;
        }
        Intent intent = getVideoWebViewIntent(action, url, adItemData, pkgName, dlParams, webShowCallback, webVideoShowCallback);
        intent.setClass(context, QuickWebActivity.class);

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                activity.startActivity(intent);
                return;
            }
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 隐私H5展示
     */
    public static boolean executePrivacyWeb(Context context, ComplianceInfo info, IWebShowCallback.Stub webShowCallback) {
        return executePrivacyWeb(context, info, 3, webShowCallback);
    }

    /**
     * The three public compliance launchers differ only in the page type passed on: 3, 4 or 5. The
     * shared private method hands that value to getWebViewIntent together with the compliance
     * info.
     */
    public static boolean executePermissionWeb(Context context, ComplianceInfo info, IWebShowCallback.Stub webShowCallback) {
        return executePrivacyWeb(context, info, 4, webShowCallback);
    }

    public static boolean executeAppDescWeb(Context context, ComplianceInfo info, IWebShowCallback.Stub webShowCallback) {
        return executePrivacyWeb(context, info, 5, webShowCallback);
    }

    /**
     * Returns false for a null context or if building or starting the intent throws, after logging
     * the exception; otherwise it returns true.
     */
    private static boolean executePrivacyWeb(Context context, ComplianceInfo info, int pageType, IWebShowCallback.Stub webShowCallback) {
        if (context == null) {
            return false;
        }
        try {
            Intent intent = getWebViewIntent(info, pageType, webShowCallback);
            intent.setClass(context, QuickWebActivity.class);
            // Unlike the other launchers, the new-task flag is set here before the activity check,
            // so it is present even when starting from a live activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if ((context instanceof Activity) && !((Activity) context).isFinishing()) {
                Activity activity = (Activity) context;
                activity.startActivity(intent);
                return true;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogTool.i(TAG, "", e);
            return false;
        }
        return true;
    }

    private static Intent getWebIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, QuickWebActivity.class);
        return intent;
    }

    /**
     * Returns null when there is no info provider or it reports invalid info. Otherwise it builds
     * a new AdContextImpl on each call from this activity, the provider's app id, package, version
     * code and name and enter source, plus services bound to the application context.
     */
    public AdContext getAdContext() {
        InfoProvider infoProvider = BizServiceManager.getInfo();
        if (null == infoProvider || !infoProvider.validInfo()) {
            return null;
        }
        return new AdContextImpl(this, infoProvider.getAppId(),
                infoProvider.getAppPackageName(),
                infoProvider.getAppVerCode(),
                infoProvider.getAppVerName(),
                infoProvider.getEnterSource(),
                new MobAdContextServices(getApplicationContext()));
    }

    @Override
    public void handleAction(Intent intent) {
        // The AdContext may be null here, and the inherited overload receives it unchecked.
        handleAction(getAdContext(), intent);
    }
}
