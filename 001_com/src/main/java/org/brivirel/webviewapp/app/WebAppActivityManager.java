package org.brivirel.webviewapp.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import app.core.ConfigError;
import app.core.HybridHost;
import app.core.WebAppInfo;

import org.brivirel.bridge.HybridRequest;
import org.brivirel.runtime.RuntimeView;

/**
 * A web app's screen in the runtime activity (WebAppHelper's manager): the web root view (ConfigError)
 * with the app's HybridHost, loaded with the request; the activity's events go on to both.
 */
public class WebAppActivityManager {
    private final Activity activity;
    private ConfigError rootView;
    private HybridHost host;

    public WebAppActivityManager(Activity activity, String pkg) {
        this.activity = activity;
    }

    public WebAppInfo getAppInfo(String pkg) {
        return WebAppInfo.getInstance(pkg);
    }

    public boolean isWebView(String pkg) {
        WebAppInfo appInfo = getAppInfo(pkg);
        return appInfo != null && WebAppInfo.TYPE_WEBAPP.equals(appInfo.getType());
    }

    public void onPackageReady(HybridRequest.HapRequest request) {
        final ConfigError root = new ConfigError(activity);
        // The app's view, its web view being the web root view.
        RuntimeView view = new RuntimeView(activity, request.getPackage()) {
            @Override
            public View getWebView() {
                return root;
            }
        };
        rootView = root;
        host = new HybridHost(activity, view, request.getPackage());
        view.setHybridManager(host);
        rootView.setPageManager(host);
        activity.setContentView(rootView);
        rootView.loadRequest(request);
    }

    public String getRunningPackage() {
        return rootView == null ? null : rootView.getPackage();
    }

    public void dispatchTouchEvent(MotionEvent ev) {
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && rootView != null && rootView.onBackPressed();
    }

    public void onNewIntent(Intent intent) {
        if (host != null) {
            host.onNewIntent(intent);
        }
    }

    public void onStart() {
        if (host != null) {
            host.onStart();
        }
    }

    public void onResume() {
        if (host != null) {
            host.onResume();
            rootView.onResume();
        }
    }

    public void onPause() {
        if (host != null) {
            rootView.onPause();
            host.onPause();
        }
    }

    public void onStop() {
        if (host != null) {
            host.onStop();
        }
    }

    public void onDestroy() {
        if (host != null) {
            rootView.destroy();
            host.onDestroy();
        }
    }

    public void onLowMemory() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (host != null) {
            host.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (host != null) {
            host.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (host != null) {
            host.onConfigurationChanged(newConfig);
        }
    }

    /** The app's info is read again at its next start (after an update). */
    public void reset(String pkg) {
        WebAppInfo.instances.remove(pkg);
    }
}
