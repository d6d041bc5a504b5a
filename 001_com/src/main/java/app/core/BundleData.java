package app.core;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.nearme.instant.webview.PackageReadyStatus;

import org.brivirel.bridge.HybridRequest;
import org.brivirel.bridge.HybridView;

/** A part of the runtime's screen that takes the activity's events and may take over its package (WebAppHelper). */
public interface BundleData {
    void dispatchTouchEvent(MotionEvent ev);

    String getRunningPackage();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig, HybridView view);

    void onCreate(Bundle bundle);

    void onDestroy();

    boolean onKeyUp(int keyCode, KeyEvent event);

    void onLowMemory();

    void onNewIntent(Intent intent);

    PackageReadyStatus onPackageReady(HybridRequest.HapRequest request);

    void onPause();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onResume();

    void onStart();

    void onStop();

    void reset(String pkg);
}
