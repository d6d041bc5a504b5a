package com.ixtavio.mobad.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.text.TextUtils;
import android.webkit.WebView;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.AdContext;
import com.ixtavio.mobad.ad.privacy.ComplianceInfo;
import com.ixtavio.mobad.core.data.model.callback.IWebShowCallback;
import com.ixtavio.mobad.core.data.model.callback.IWebVideoShowCallback;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.entity.ext.OnCloseExt;
import com.ixtavio.mobad.core.data.model.entity.ext.OnShowExt;

/**
 * Base of the ad SDK's web page activities: the static builders put the page into an intent; on
 * create the subclass hands the intent to handleAction(AdContext, Intent), which shows the page's
 * url in a WebView, or closes when there is no ad context or no url. The caller's show callback
 * hears of the show and of the close.
 */
public abstract class AdBaseActivity extends Activity {
    private static final String TAG = "AdBaseActivity";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_AD_ITEM_DATA = "adItemData";
    public static final String EXTRA_DL_PARAMS = "dlParams";
    public static final String EXTRA_PKG_NAME = "pkgName";
    public static final String EXTRA_PAGE_TYPE = "pageType";
    public static final String EXTRA_WEB_SHOW_CALLBACK = "webShowCallback";
    public static final String EXTRA_WEB_VIDEO_SHOW_CALLBACK = "webVideoShowCallback";

    private WebShowCallbackWrapper mWebShowCallback;
    private WebView mWebView;

    public static Intent getWebViewIntent(String action, String url, AdItemData adItemData, String dlParams,
                                          IWebShowCallback webShowCallback) {
        Intent intent = new Intent(action);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_AD_ITEM_DATA, adItemData);
        intent.putExtra(EXTRA_DL_PARAMS, dlParams);
        putBinder(intent, EXTRA_WEB_SHOW_CALLBACK, webShowCallback);
        return intent;
    }

    public static Intent getVideoWebViewIntent(String action, String url, AdItemData adItemData, String pkgName,
                                               String dlParams, IWebShowCallback webShowCallback,
                                               IWebVideoShowCallback webVideoShowCallback) {
        Intent intent = getWebViewIntent(action, url, adItemData, dlParams, webShowCallback);
        intent.putExtra(EXTRA_PKG_NAME, pkgName);
        putBinder(intent, EXTRA_WEB_VIDEO_SHOW_CALLBACK, webVideoShowCallback);
        return intent;
    }

    /**
     * Page type 3 shows the privacy page, 4 the permission page, 5 the app description page.
     */
    public static Intent getWebViewIntent(ComplianceInfo info, int pageType, IWebShowCallback.Stub webShowCallback) {
        String url = pageType == 3 ? info.privacyUrl : pageType == 4 ? info.permissionUrl
                : pageType == 5 ? info.appDescUrl : null;
        Intent intent = getWebViewIntent(null, url, null, null, webShowCallback);
        intent.putExtra(EXTRA_PAGE_TYPE, pageType);
        return intent;
    }

    private static void putBinder(Intent intent, String key, IInterface callback) {
        if (callback != null) {
            Bundle bundle = new Bundle();
            bundle.putBinder(key, callback.asBinder());
            intent.putExtras(bundle);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleAction(getIntent());
    }

    public abstract void handleAction(Intent intent);

    public void handleAction(AdContext adContext, Intent intent) {
        String url = intent == null ? null : intent.getStringExtra(EXTRA_URL);
        if (adContext == null || TextUtils.isEmpty(url)) {
            LogTool.w(TAG, "handleAction: no ad context or url, close");
            finish();
            return;
        }
        Bundle extras = intent.getExtras();
        IBinder binder = extras == null ? null : extras.getBinder(EXTRA_WEB_SHOW_CALLBACK);
        mWebShowCallback = new WebShowCallbackWrapper(binder == null ? null : IWebShowCallback.Stub.asInterface(binder));
        mWebView = new WebView(this);
        setContentView(mWebView);
        mWebView.loadUrl(url);
        try {
            mWebShowCallback.onWebViewShow(new OnShowExt(), null);
        } catch (RemoteException e) {
            LogTool.w(TAG, "onWebViewShow", e);
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        if (mWebShowCallback != null) {
            try {
                mWebShowCallback.onWebViewClose(new OnCloseExt());
            } catch (RemoteException e) {
                LogTool.w(TAG, "onWebViewClose", e);
            }
            mWebShowCallback.destroy();
        }
        super.onDestroy();
    }
}
