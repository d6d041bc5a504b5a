// Stand-in for com.baidu.swan.apps.framework.SwanActivityFrame of Baidu's swan (smart program) runtime
// (no registry serves it): called members only; the frame an app runs in within its container: the app
// it is for, its life state and the callbacks of its activity. The runtime's app and game frames (pages,
// controller, loading screen) are absent, so SwanAppFrameFactory builds none; this base keeps its state
// and handles no key, back press or memory warning.
package com.baidu.swan.apps.framework;

import android.content.res.Configuration;
import android.view.KeyEvent;

import com.baidu.swan.apps.embed.page.ISwanPageManager;
import com.baidu.swan.apps.launch.model.SwanAppLaunchInfo;
import com.baidu.swan.apps.statistic.SwanAppUBCStatistic;
import com.baidu.swan.apps.statistic.event.SwanAppUBCEvent;
import com.baidu.swan.apps.system.memory.TrimMemoryDispatcher;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SwanActivityFrame {
    public String mTargetAppId;
    private FrameLifeState mLifeState = FrameLifeState.INACTIVATED;
    private final List<ISwanAppActivityCallback> mCallbacks = new CopyOnWriteArrayList<>();

    /** Baidu's statistics upload nothing here. */
    public static void doUBCEventStatistic(SwanAppUBCEvent event) {
        SwanAppUBCStatistic.onEvent(event);
    }

    public FrameLifeState getLifeState() {
        return mLifeState;
    }

    public void transLifeState(FrameLifeState lifeState) {
        mLifeState = lifeState;
    }

    public void update(FrameLifeState lifeState, boolean isLaunch) {
        transLifeState(lifeState);
    }

    public boolean lifeStateTransLocking() {
        return false;
    }

    public boolean isControllerReady() {
        return false;
    }

    public int getFrameType() {
        return -1;
    }

    public SwanAppLaunchInfo.Impl getLaunchInfo() {
        return null;
    }

    public ISwanPageManager getSwanPageManager() {
        return null;
    }

    public TrimMemoryDispatcher getTrimMemoryDispatcher() {
        return null;
    }

    public boolean isLandScape() {
        return false;
    }

    public boolean onBackPressed(int backType) {
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onTrimMemory(int level) {
    }

    public void registerCallback(ISwanAppActivityCallback callback) {
        mCallbacks.add(callback);
    }

    public void unregisterCallback(ISwanAppActivityCallback callback) {
        mCallbacks.remove(callback);
    }

    public void showLoadingView() {
    }

    public void removeLoadingView() {
    }

    public void release() {
        mCallbacks.clear();
    }
}
