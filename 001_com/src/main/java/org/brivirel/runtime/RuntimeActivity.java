package org.brivirel.runtime;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.brivirel.bridge.HybridManager;
import org.brivirel.bridge.HybridRequest;
import org.brivirel.bridge.HybridView;
import org.brivirel.common.utils.DisplayUtil;
import org.brivirel.webviewapp.WebAppHelper;

import app.core.BundleData;
import com.nearme.instant.webview.PackageReadyStatus;

/**
 * The screen an app runs in. The launch intent names the app (EXTRA_APP) and its page
 * (EXTRA_PATH) with the params of an app that opened it (EXTRA_RECEIVE_FROM_OPEN), or carries a
 * hap:// link; the screen's events go on to the app's
 * HybridManager.
 */
public class RuntimeActivity extends Activity {
    private static final String TAG = "RuntimeActivity";
    public static final String EXTRA_APP = "EXTRA_APP";
    public static final String EXTRA_PATH = "EXTRA_PATH";
    /** The params an app that opened this one through system.launcher gave (PrivilegeGate.openForResult). */
    public static final String EXTRA_RECEIVE_FROM_OPEN = "EXTRA_RECEIVE_FROM_OPEN";

    private String mPackage;
    private RuntimeView mHybridView;
    private HybridManager mHybridManager;
    /** A web app's screen (WebAppHelper) when the package is one; null otherwise. */
    private BundleData mWebApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Runtime.getInstance().getContext() == null) {
            Runtime.getInstance().onCreate(getApplicationContext());
        }
        HybridRequest.HapRequest request = parseRequest(getIntent());
        if (request == null || TextUtils.isEmpty(request.getPackage())) {
            Log.e(TAG, "no app to show: " + getIntent());
            finish();
            return;
        }
        mPackage = request.getPackage();
        DisplayUtil.setHapEngine(HapEngine.getInstance(mPackage));
        mWebApp = new WebAppHelper(this, mPackage);
        mWebApp.onCreate(savedInstanceState);
        PackageReadyStatus status = mWebApp.onPackageReady(request);
        if (status == PackageReadyStatus.RESTART) {
            finish();
        }
        if (status == PackageReadyStatus.WEB_PACKAGE_READY || status == PackageReadyStatus.RESTART) {
            return;
        }
        mWebApp.onDestroy();
        mWebApp = null;
        mHybridView = new RuntimeView(this, mPackage);
        mHybridManager = new HybridManager(this, mHybridView, mPackage);
        mHybridView.setHybridManager(mHybridManager);
        setContentView(mHybridView);
        mHybridView.loadRequest(request);
    }

    /** The page the intent asks for: EXTRA_APP with EXTRA_PATH, or a hap:// link as its data. */
    static HybridRequest.HapRequest parseRequest(Intent intent) {
        String pkg = intent.getStringExtra(EXTRA_APP);
        String path = intent.getStringExtra(EXTRA_PATH);
        Uri data = intent.getData();
        HybridRequest request;
        if (!TextUtils.isEmpty(pkg)) {
            request = new HybridRequest.Builder().pkg(pkg).uri(TextUtils.isEmpty(path) ? "/" : path)
                    .params(openParams(intent)).fromExternal(true).build();
        } else if (data != null) {
            request = new HybridRequest.Builder().uri(data.toString()).fromExternal(true).build();
        } else {
            return null;
        }
        return request instanceof HybridRequest.HapRequest ? (HybridRequest.HapRequest) request
                : null;
    }

    /** The opener's params (EXTRA_RECEIVE_FROM_OPEN) as the page's params; null without them. */
    private static Map<String, String> openParams(Intent intent) {
        Bundle bundle = intent.getBundleExtra(EXTRA_RECEIVE_FROM_OPEN);
        if (bundle == null) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        for (String key : bundle.keySet()) {
            params.put(key, bundle.getString(key));
        }
        return params;
    }

    public String getPackage() {
        return mPackage;
    }

    public HybridView getHybridView() {
        return mHybridView;
    }

    /** Shows the page again, once the subpackage that holds it is there. */
    public void retrySubPackage(String pkg, String pagePath) {
        if (mHybridView == null || !TextUtils.equals(pkg, mPackage)) {
            return;
        }
        HybridRequest request = new HybridRequest.Builder().pkg(pkg).uri(pagePath).build();
        if (request instanceof HybridRequest.HapRequest) {
            mHybridView.loadRequest((HybridRequest.HapRequest) request);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (mHybridManager != null) {
            mHybridManager.onNewIntent(intent);
            HybridRequest.HapRequest request = parseRequest(intent);
            if (request != null && TextUtils.equals(request.getPackage(), mPackage)) {
                mHybridView.loadRequest(request);
            }
        } else if (mWebApp != null) {
            mWebApp.onNewIntent(intent);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        return mWebApp != null && mWebApp.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mHybridManager != null) {
            mHybridManager.onStart();
        } else if (mWebApp != null) {
            mWebApp.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mHybridManager != null) {
            mHybridManager.onResume();
        } else if (mWebApp != null) {
            mWebApp.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mHybridManager != null) {
            mHybridManager.onPause();
        } else if (mWebApp != null) {
            mWebApp.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mHybridManager != null) {
            mHybridManager.onStop();
        } else if (mWebApp != null) {
            mWebApp.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHybridManager != null) {
            mHybridManager.onDestroy();
        } else if (mWebApp != null) {
            mWebApp.onDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mHybridManager != null) {
            mHybridManager.onActivityResult(requestCode, resultCode, data);
        } else if (mWebApp != null) {
            mWebApp.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mHybridManager != null) {
            mHybridManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (mWebApp != null) {
            mWebApp.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ConfigurationManager.getInstance().onConfigurationChanged(newConfig);
        if (mHybridManager != null) {
            mHybridManager.onConfigurationChanged(newConfig);
            FoldScreenManager.getInstance().judgeFoldScreenChange(this, mHybridView, false);
        } else if (mWebApp != null) {
            mWebApp.onConfigurationChanged(newConfig, null);
        }
    }
}
