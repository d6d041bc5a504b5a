// Stand-in for com.baidu.swan.apps.view.SwanAppLoadingView of Baidu's swan (smart program) runtime (no
// registry serves it): called members only; the loading screen of a launching app: its name, icon,
// pay-protection mark and download progress. The runtime's loading layout and animations are absent:
// the screen keeps what it is told and shows nothing.
package com.baidu.swan.apps.view;

import android.content.Context;

import com.baidu.swan.apps.framework.ISwanFrameContainer;
import com.baidu.swan.apps.runtime.SwanEvent;

public class SwanAppLoadingView {
    private final ISwanFrameContainer mContainer;
    private String mName;
    private String mIconUrl;
    private int mPayProtected;
    private float mProgress;

    public SwanAppLoadingView(ISwanFrameContainer container) {
        mContainer = container;
    }

    /** The runtime keeps a loading layout ready between launches; none is kept here. */
    public static void releaseContainer() {
    }

    public static void preloadContainerDelay(Context context) {
    }

    public void showSwanAppStartView(boolean isGame, boolean isStillMaintaining, SwanEvent.Impl event) {
    }

    public void updateName(String name) {
        mName = name;
    }

    public void updateIcon(String iconUrl) {
        mIconUrl = iconUrl;
    }

    public void updatePayProtected(int payProtected) {
        mPayProtected = payProtected;
    }

    public void onDownloadProgressUpdate(float progress) {
        mProgress = progress;
    }

    public void startLoadFinishAnimator(int type) {
    }

    public void stopAnimations() {
    }
}
