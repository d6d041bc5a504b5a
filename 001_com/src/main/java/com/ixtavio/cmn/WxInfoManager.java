/*
 * Caches the WeChat supported-API level obtained from WxTool. init marks a load as pending and
 * starts it on an IO thread; getWxSupportApi returns the cached value, or, while the load is still
 * pending, loads it on the caller's thread unless context is null or isHookedByBc is true. Both
 * load paths clear the pending flag when they finish, so after a failed load later calls return
 * null without retrying until init runs again.
 */
package com.ixtavio.cmn;

import android.content.Context;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.tp.ThreadPoolTool;
import com.ixtavio.cmn.utils.WxTool;

/**
 * 微信信息管理器，负责异步加载和缓存微信相关信息
 */
public class WxInfoManager {
    private static final String TAG = "WXInfoManager";
    private static volatile WxInfoManager mInstance;

    // 微信支持的API级别
    private volatile Integer wxSupportApi;

    // 标记是否正在初始化
    private volatile boolean mIsInitializing = false;

    private WxInfoManager() {
    }

    public static WxInfoManager getInstance() {
        if (mInstance == null) {
            synchronized (WxInfoManager.class) {
                if (mInstance == null) {
                    mInstance = new WxInfoManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取微信SDK版本号
     * @return 固定的微信SDK版本号
     */
    public int getWxSdkInt() {
        // Returns a fixed constant without any lookup.
        return 621086720;
    }

    /**
     * 获取支持的微信API级别
     * @param context 上下文对象
     * @param isHookedByBc 为true时不进行同步获取
     * @return 获取失败时返回null
     */
    public Integer getWxSupportApi(Context context, boolean isHookedByBc) {
        // A cached value is returned whatever the flag or arguments are.
        if (wxSupportApi != null) {
            return wxSupportApi;
        }
        // A false flag means either that init never ran or that a load finished without storing a
        // value; both cases return null.
        if (!mIsInitializing) {
            LogTool.d(TAG, "WXInfo async loading completed but failed, returning null");
            return null;
        } else if (context != null && !isHookedByBc) {
            try {
                LogTool.d(TAG, "WXInfo async loading not completed, using sync fallback");
                wxSupportApi = WxTool.getWXAppSupportAPI(context);
                return wxSupportApi;
            } catch (Throwable e) {
                LogTool.e(TAG, "WXInfo sync fallback failed:", e);
                return null;
            } finally {
                // Once the flag is cleared, later calls take the early null branch instead of
                // retrying, though a background task still running may yet store its value for
                // them.
                mIsInitializing = false;
            }
        }
        // Reached when a load is pending but context is null or isHookedByBc is true, so the
        // caller gets null instead of a synchronous load.
        return null;
    }

    /**
     * 初始化微信信息，异步加载
     * @param context 上下文对象
     */
    public void init(Context context) {
        // A second init while a load is pending is ignored; after the load finishes, init may run
        // again and reload.
        if (context == null || mIsInitializing) {
            return;
        }

        // Set before the task is submitted, so getWxSupportApi treats the load as pending from
        // this point on.
        mIsInitializing = true;
        LogTool.d(TAG, "WXInfoManager init start");

        ThreadPoolTool.executeIOTask(new Runnable() {
            @Override
            public void run() {
                try {
                    wxSupportApi = WxTool.getWXAppSupportAPI(context);
                    LogTool.d(TAG, "WXInfo async preload success");
                } catch (Throwable e) {
                    LogTool.e(TAG, "WXInfo async preload failed:", e);
                } finally {
                    mIsInitializing = false;
                }
            }
        });
    }
}
