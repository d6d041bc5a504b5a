package org.brivirel.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import org.brivirel.common.resident.ResidentManager;
import org.brivirel.render.RootView;

/** What features may use of the activity that shows the page. */
public class NativeInterface {
    private final HybridManager mHybridManager;

    public NativeInterface(HybridManager hybridManager) {
        mHybridManager = hybridManager;
    }

    public Activity getActivity() {
        return mHybridManager.getActivity();
    }

    /** The activity the context is, or wraps; null for any other context. */
    public Activity checkActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void addLifecycleListener(LifecycleListener listener) {
        mHybridManager.addLifecycleListener(listener);
    }

    public void removeLifecycleListener(LifecycleListener listener) {
        mHybridManager.removeLifecycleListener(listener);
    }

    public void runOnUiThread(Runnable runnable) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    /** The card root view that shows the page; null for any other view. */
    public RootView getRootView() {
        HybridView view = mHybridManager.getHybridView();
        return view instanceof RootView ? (RootView) view : null;
    }

    /** Keeps the app running in the background while features it registers need it. */
    public ResidentManager getResidentManager() {
        return ResidentManager.getInstance(mHybridManager.getmPackage());
    }
}
