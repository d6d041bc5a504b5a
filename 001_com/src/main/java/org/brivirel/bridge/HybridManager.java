package org.brivirel.bridge;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.brivirel.runtime.HapEngine;

/**
 * Ties an app's pages in one activity together: the view, the extensions the pages call, and the
 * lifecycle listeners. The activity passes its events on through the on... methods.
 */
public class HybridManager {
    private final Activity mActivity;
    private final HybridView mHybridView;
    private final String mPackage;
    private final List<LifecycleListener> mLifecycleListeners = new CopyOnWriteArrayList<>();
    private final NativeInterface mNativeInterface;
    private final ExtensionManager mExtensionManager;

    public HybridManager(Activity activity, HybridView hybridView, String pkg) {
        mActivity = activity;
        mHybridView = hybridView;
        mPackage = pkg;
        mNativeInterface = new NativeInterface(this);
        mExtensionManager = new ExtensionManager(this, null, activity);
    }

    public Activity getActivity() {
        return mActivity;
    }

    public HybridView getHybridView() {
        return mHybridView;
    }

    /** The package of the app shown. */
    public String getmPackage() {
        return mPackage;
    }

    public HapEngine getHapEngine() {
        return HapEngine.getInstance(mPackage);
    }

    public ApplicationContext getApplicationContext() {
        return getHapEngine().getApplicationContext();
    }

    public NativeInterface getNativeInterface() {
        return mNativeInterface;
    }

    public ExtensionManager getExtensionManager() {
        return mExtensionManager;
    }

    public void addLifecycleListener(LifecycleListener listener) {
        if (listener != null && !mLifecycleListeners.contains(listener)) {
            mLifecycleListeners.add(listener);
        }
    }

    public void removeLifecycleListener(LifecycleListener listener) {
        mLifecycleListeners.remove(listener);
    }

    public void onStart() {
        for (LifecycleListener listener : mLifecycleListeners) {
            listener.onStart();
        }
    }

    public void onResume() {
        for (LifecycleListener listener : mLifecycleListeners) {
            listener.onResume();
        }
    }

    public void onPause() {
        for (LifecycleListener listener : mLifecycleListeners) {
            listener.onPause();
        }
    }

    public void onStop() {
        for (LifecycleListener listener : mLifecycleListeners) {
            listener.onStop();
        }
    }

    /** Tells the listeners, frees the extensions and the instances the pages made. */
    public void onDestroy() {
        for (LifecycleListener listener : mLifecycleListeners) {
            listener.onDestroy();
        }
        mLifecycleListeners.clear();
        mExtensionManager.dispose(true);
        InstanceManager.getInstance().releaseInstances(this);
    }

    public void onPageChange() {
        for (LifecycleListener listener : mLifecycleListeners) {
            listener.onPageChange();
        }
        mExtensionManager.dispose(false);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (LifecycleListener listener : mLifecycleListeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        for (LifecycleListener listener : mLifecycleListeners) {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onNewIntent(Intent intent) {
        for (LifecycleListener listener : mLifecycleListeners) {
            listener.onNewIntent(intent);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (LifecycleListener listener : mLifecycleListeners) {
            listener.onConfigurationChanged(newConfig);
        }
    }

    /** The page's video left full screen. */
    public void onExitFullScreen() {
        for (LifecycleListener listener : mLifecycleListeners) {
            listener.onExitFullScreen();
        }
    }
}
