/*
 * Watches a freshly rendered page for a blank screen and reacts once per monitoring session.
 * startMonitor stores the page's root view and package and page paths in the singleton, then posts
 * a one-shot frame callback. On the next frame that callback schedules a MONITOR message six
 * seconds later on a handler bound to the calling thread's looper. When it arrives,
 * judgeWhiteScreen inspects the render tree; a blank page leads to a subpackage re-fetch if the
 * page's JS file is missing on disk, otherwise to a statistics record, and stopMonitor then clears
 * the session. Each startMonitor first tears down the previous session, so one page is watched at
 * a time.
 */
package org.brivirel.common.utils;

import app.core.AppEntry;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Choreographer;
import android.view.View;

import androidx.annotation.NonNull;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.common.utils.ToastUtil;

import java.io.File;

import org.brivirel.common.executors.Executors;
import org.brivirel.component.Component;
import org.brivirel.component.Scroller;
import org.brivirel.render.RootView;
import org.brivirel.render.vdom.VDocument;
import org.brivirel.render.vdom.VElement;
import org.brivirel.runtime.RuntimeActivity;
import org.brivirel.statistics.RuntimeStatisticsManager;

public class WhiteScreenMonitorUtil {

    private static WhiteScreenMonitorUtil mInstance = new WhiteScreenMonitorUtil();
    private static String TAG = "WhiteScreenMonitorUtil";
    private WhiteScreenFrameCallback whiteScreenFrameCallback;
    private WhiteScreenHandler whiteScreenHandler;

    private RootView rootView;
    private int MONITOR = 1;
    /**
     * Delay in milliseconds between the first frame after startMonitor and the blank-screen check.
     */
    private int baseDelayTime = 6000;
    private String mPackage;
    private String mPagePath;
    private String mPageJsPath;
    private int instructCount = 0;


    public static WhiteScreenMonitorUtil getmInstance() {
        return mInstance;
    }

    private WhiteScreenMonitorUtil() {
    }

    public class WhiteScreenHandler extends Handler {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // The check runs once per session: stopMonitor below removes the pending message and
            // callback whatever the outcome.
            if (msg.what == MONITOR) {
                if (judgeWhiteScreen()) {
                    boolean isExist = checkSubPackageExist(mPackage,mPageJsPath);
                    if(!isExist){
                        LogUtility.w(TAG, "subpackage is not exist");
                        retrySubPackage();
                    }else {
                        RuntimeStatisticsManager.getDefault().recordPageRenderWhiteScreen(mPackage,mPagePath,isExist);
                    }

                }
                stopMonitor();
            }
        }
    }


    public class WhiteScreenFrameCallback implements Choreographer.FrameCallback {

        @Override
        public void doFrame(long frameTimeNanos) {
            try {
                if (whiteScreenHandler != null) {
                    // Choreographer frame callbacks fire once per post, so this schedules a single
                    // check per startMonitor, timed from the first drawn frame rather than from
                    // the start call.
                    whiteScreenHandler.sendEmptyMessageDelayed(MONITOR, baseDelayTime);
                }
            } catch (Exception e) {
                LogUtility.w(TAG, e.getMessage());
            }

        }
    }


    /**
     * 校验分包是否存在
     */
    public boolean checkSubPackageExist(String packageName, String pageName) {
        Context context = AppUtil.getAppContext();
        // Returns false only when the file <package dir>/<pageName> is confirmed missing; a null
        // context, an empty name or an exception while resolving the path all count as present, so
        // those cases reach the statistics path instead of a retry.
        if (context != null && !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(pageName)) {
            try {
                String path = AppEntry.getPackageDir(context, packageName).getPath();
                path = path + "/";
                String packagePath = path + pageName;
                File file = new File(packagePath);
                if (!file.exists()) {
                    return false;
                }
            } catch (Exception e) {
                LogUtility.w(TAG, "checkSubPackageExist failed," + e.getMessage());
            }
        }

        return true;
    }

    /**
     * 处理白屏
     */
    public void dealWhiteScreen() {
        ToastUtil.showLongToast(AppUtil.getAppContext(), "检测到白屏");
        // Dereferences rootView, so it needs a live session; the toast always shows, but only an
        // Activity context gets a screenshot.
        if (rootView.getContext() instanceof Activity) {
            WhiteScreenCaptureUtil.getmInstance().capture((Activity) (rootView.getContext()));
        }
    }

    /**
     * 判断是否白屏
     */
    public boolean judgeWhiteScreen() {
        // Without a root view (no session, or after stopMonitor) the page counts as not blank.
        // Blank means no document, no element with id -2, or a Scroller on that element with zero
        // children; any other component type there counts as not blank.
        if (rootView != null) {
            VDocument vDocument = rootView.getDocument();
            if (vDocument == null) {
                LogUtility.e(TAG, "VDocument is null");
                return true;
            } else {
                VElement scrollerElement = vDocument.getElementById(-2);
                if (scrollerElement == null) {
                    LogUtility.e(TAG, "scrollerElement  is null");
                    return true;
                } else {
                    Component component = scrollerElement.getComponent();
                    if (component instanceof Scroller) {
                        Scroller scroller = (Scroller) component;
                        if (scroller.getChildCount() == 0) {
                            LogUtility.e(TAG, "Scroller childs is null");
                            return true;
                        }
                    }
                }

            }
        }
        return false;
    }


    /**
     * 重新获取分包
     */
    public void retrySubPackage() {
        if (rootView != null) {
            // Only a RuntimeActivity can re-fetch the subpackage; any other context skips the
            // retry silently, and the re-fetch itself runs on the IO executor rather than the
            // handler's thread.
            if (rootView.getContext() instanceof RuntimeActivity) {
                // The activity and page are captured before the task, since stopMonitor may clear rootView.
                final RuntimeActivity activity = (RuntimeActivity) rootView.getContext();
                final String packageName = mPackage;
                final String pagePath = mPagePath;
                Executors.io().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            activity.retrySubPackage(packageName, pagePath);
                        } catch (Exception e) {
                            LogUtility.w(TAG, e.getMessage());
                        }
                    }
                });

            }
        }
    }


    /**
     * 开启监控
     */
    public void startMonitor(RootView rootView, String packageName, String pagePath, String pageJsPath, int count) {
        try {
            // Clearing first drops any pending callback and MONITOR message from an earlier page,
            // so that check cannot fire against this page's fields.
            stopMonitor();
            this.rootView = rootView;
            mPackage = packageName;
            mPagePath = pagePath;
            mPageJsPath = pageJsPath;
            instructCount = count;
            // The no-argument Handler binds to the current thread's Looper and
            // Choreographer.getInstance is per-thread, so this must run on a Looper thread,
            // normally the main one; otherwise the exception is swallowed below and no check is
            // scheduled.
            whiteScreenHandler = new WhiteScreenHandler();
            whiteScreenFrameCallback = new WhiteScreenFrameCallback();
            Choreographer.getInstance().postFrameCallback(whiteScreenFrameCallback);
        } catch (Exception e) {
            e.getMessage();
        }

    }

    /**
     * 停止监控
     */
    public void stopMonitor() {
        try {
            if (whiteScreenFrameCallback != null) {
                // Removing both the callback and the pending message cancels a session at either
                // stage: before the first frame or during the six-second wait.
                Choreographer.getInstance().removeFrameCallback(whiteScreenFrameCallback);
                whiteScreenFrameCallback = null;
            }
            if (whiteScreenHandler != null) {
                whiteScreenHandler.removeMessages(MONITOR);
                whiteScreenHandler = null;

            }
            if (rootView != null) {
                rootView = null;
            }
            instructCount = 0;
        } catch (Exception e) {
            e.getMessage();
        }


    }
}
