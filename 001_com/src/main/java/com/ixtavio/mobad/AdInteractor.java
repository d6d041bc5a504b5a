package com.ixtavio.mobad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.cmn.impl.interactor.BaseInteractor;
import com.ixtavio.mobad.core.data.model.callback.IWebShowCallback;
import com.ixtavio.mobad.core.data.model.callback.IWebVideoShowCallback;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.web.QuickWebActivity;

import java.lang.ref.WeakReference;

/**
 * The quick engine's ad actions: links and apps open through intents, instant apps through the
 * engine's interactor, landing pages in QuickWebActivity.
 */
public class AdInteractor extends BaseInteractor {
    private static final String TAG = "AdInteractor";
    private IInstantInteractor mInstantInteractor;
    private final String mQaPkgName;
    private WeakReference<Activity> mActivity;

    public AdInteractor(IInstantInteractor instantInteractor, String qaPkgName) {
        mInstantInteractor = instantInteractor;
        mQaPkgName = qaPkgName;
    }

    public void setActivity(Activity activity) {
        mActivity = activity == null ? null : new WeakReference<>(activity);
    }

    public void exit() {
        mActivity = null;
        mInstantInteractor = null;
    }

    private Context host(Context context) {
        Activity activity = mActivity == null ? null : mActivity.get();
        return activity != null && !activity.isFinishing() ? activity : context;
    }

    private boolean start(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        Context host = host(context);
        if (!(host instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            host.startActivity(intent);
            return true;
        } catch (Exception e) {
            LogTool.w(TAG, "start " + intent, e);
            return false;
        }
    }

    private boolean view(Context context, String uri) {
        return uri != null && !uri.isEmpty() && start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    @Override
    public boolean executeDeeplink(Context context, String deeplink, String traceId) {
        return view(context, deeplink);
    }

    @Override
    public boolean executeDeeplinkDownloadApp(Context context, String deeplink, String traceId) {
        return view(context, deeplink);
    }

    @Override
    public boolean executeDeeplinkDownloadAppForSafe(Context context, String deeplink, String traceId) {
        return view(context, deeplink);
    }

    @Override
    public boolean executeBrowser(Context context, String url, String traceId) {
        return view(context, url);
    }

    @Override
    public boolean executeAppHome(Context context, String packageName, String traceId) {
        if (context == null || packageName == null) {
            return false;
        }
        return start(context, context.getPackageManager().getLaunchIntentForPackage(packageName));
    }

    /**
     * WeChat pages open through the WeChat SDK, which this build does not hold: not carried out.
     */
    @Override
    public boolean executeWxNativePage(Context context, String wxPath, String wxID, String traceId) {
        return false;
    }

    @Override
    public boolean executeWxMiniProgram(Context context, String wxPath, String wxID, String traceId) {
        return false;
    }

    @Override
    public void prepareInstant(Context context, String pkg, String posId, String traceId, String subCaller) {
        IInstantInteractor interactor = mInstantInteractor;
        if (interactor != null) {
            interactor.prepare(context, pkg, null, null, null);
        }
    }

    @Override
    public void executeInstant(Context context, String pkg, String posId, String traceId,
                               final InstantCallback instantCallback, String subCaller) {
        IInstantInteractor interactor = mInstantInteractor;
        if (interactor == null) {
            if (instantCallback != null) {
                instantCallback.onFail(-1, "no instant interactor");
            }
            return;
        }
        interactor.execute(context, pkg, instantCallback == null ? null : new IInstantInteractor.Callback() {
            @Override
            public void onSucc() {
                instantCallback.onSucc();
            }

            @Override
            public void onFail(int errCode, String msg) {
                instantCallback.onFail(errCode, msg);
            }
        }, null, null);
    }

    @Override
    public void executeWebview(AdContext adContext, String title, String url, AdItemData adItemData,
                               String traceId, IWebShowCallback webShowCallback) {
        QuickWebActivity.executeWebView(host(adContext.getContext()), null, url, adItemData, null, webShowCallback);
    }

    @Override
    public void executeVideoWebview(AdContext adContext, String title, String url, AdItemData adItemData,
                                    String nonce, String traceId, IWebShowCallback webShowCallback,
                                    IWebVideoShowCallback webVideoShowCallback, long beginPlayTime) {
        QuickWebActivity.executeVideoWebView(host(adContext.getContext()), null, url, adItemData, mQaPkgName,
                null, webShowCallback, webVideoShowCallback);
    }
}
