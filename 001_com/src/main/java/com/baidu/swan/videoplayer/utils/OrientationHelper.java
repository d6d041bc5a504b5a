/*
 * Reports whether the window of the Activity hosting the current Swan frame container has
 * FLAG_FULLSCREEN set. Returns false when there is no SwanApp, when the container's context is not
 * an Activity, when that Activity is finishing, or when it has no window.
 */
package com.baidu.swan.videoplayer.utils;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.apps.runtime.SwanApp;

/**
 * 方向帮助器
 */
public class OrientationHelper {

    /**
     * 是否是全屏状态
     *
     * @return 是否全屏
     */
    public static boolean checkWindowIsFullScreen() {
        SwanApp mSwanApp = SwanApp.getOrNull();
        if (mSwanApp == null) {
            return false;
        }

        Activity activity = null;
        if (Swan.get().getSwanFrameContainer().getContext() instanceof Activity) {
            activity = (Activity) Swan.get().getSwanFrameContainer().getContext();
        }
        // 如果Activity不存在或正在结束，则直接返回
        if (null == activity || activity.isFinishing()) {
            return false;
        }

        Window window = activity.getWindow();
        if (window == null) {
            return false;
        }
        // 根据窗口的全屏标志判断是否全屏
        int flags = window.getAttributes().flags;
        // Only this one window flag is tested, so other window settings do not affect the result.
        return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }
}
