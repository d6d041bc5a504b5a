// Stand-in for com.baidu.swan.apps.runtime.Swan of Baidu's swan (smart program) runtime (no registry
// serves it): called members only. The runtime that hosts smart programs is absent from this build:
// get() hands out the one plain host, which holds the activity and frame container its frame
// provider binds (none until then: callers check for null) and a placeholder app with no id or key;
// no app is loaded into it.
package com.baidu.swan.apps.runtime;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.swan.apps.framework.ISwanFrameContainer;
import com.baidu.swan.apps.launch.model.SwanAppLaunchInfo;
import com.baidu.swan.apps.util.typedbox.TypedCallback;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class Swan implements SwanContext {
    private static final Swan INSTANCE = new Swan();
    /** The app held while none runs: no id, key, name, session or launch info. */
    private static final SwanApp NO_APP = new SwanApp() {
        {
            id = "";
        }

        @Override
        public String getAppKey() {
            return "";
        }

        @Override
        public SwanAppLaunchInfo.Impl getInfo() {
            return null;
        }

        @Override
        public SwanAppLaunchInfo.Impl getLaunchInfo() {
            return null;
        }

        @Override
        public String getName() {
            return "";
        }
    };

    private final Set<TypedCallback<SwanEvent.Impl>> mEventCallbacks = new CopyOnWriteArraySet<>();

    public static Swan get() {
        return INSTANCE;
    }

    /** The running app; none runs here, so the placeholder with no id or key (never null). */
    public SwanApp getApp() {
        return NO_APP;
    }

    private static Handler sMainHandler;
    private Activity mActivity;
    private ISwanFrameContainer mFrameContainer;
    /** The device's orientation in degrees, as the frame provider last heard it. */
    public volatile int mActivityCurrentOrientation;

    public static synchronized Handler getMainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    public ISwanFrameContainer getSwanFrameContainer() {
        return mFrameContainer;
    }

    @Override
    public void bindActivity(Activity activity) {
        mActivity = activity;
    }

    public void unbindActivity(Activity activity) {
        if (mActivity == activity) {
            mActivity = null;
        }
    }

    @Override
    public void bindSwanFrameContainer(ISwanFrameContainer container) {
        mFrameContainer = container;
    }

    public void unbindSwanFrameContainer(ISwanFrameContainer container) {
        if (mFrameContainer == container) {
            mFrameContainer = null;
        }
    }

    /** Loads the app a launch names; the runtime that loads apps is absent, so none is loaded. */
    public void updateSwanApp(android.os.Bundle info, String updateTag) {
    }

    /** Drops the running app; none is loaded here, so the placeholder stays. */
    public void resetSwanApp(String... flags) {
    }

    private final SwanMsgClient mMsgClient = new SwanMsgClient();

    public SwanMsgClient getMsgClient() {
        return mMsgClient;
    }

    /** The host app's package name. */
    public String getPackageName() {
        return AppRuntime.getAppContext().getPackageName();
    }

    /** The running app's frame type (0 app, 1 game); no app runs, so -1. */
    public int getFrameType() {
        return -1;
    }

    /** The running app's id; no app runs, so empty. */
    public String getAppId() {
        return "";
    }

    /** Event callbacks are kept; no runtime here fires events to them. */
    public void addEventCallback(TypedCallback<SwanEvent.Impl> callback) {
        mEventCallbacks.add(callback);
    }

    public void delEventCallback(TypedCallback<SwanEvent.Impl> callback) {
        mEventCallbacks.remove(callback);
    }

    /** The activity bound by the frame provider; none until then. */
    public Activity getActivity() {
        return mActivity;
    }

    /** Whether an app holds this host; none runs here. */
    @Override
    public boolean hasAppOccupied() {
        return false;
    }
}
