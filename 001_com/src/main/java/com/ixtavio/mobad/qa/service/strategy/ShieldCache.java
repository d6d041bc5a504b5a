/*
 * Reads, writes and clears the stored shield strategy for one package through a ShieldModelClient.
 * Each operation runs as an IO pool task, so the caller returns immediately. Failures are only
 * logged: read reports them through the callback as a missing strategy, while write and clear give
 * no signal.
 */
package com.ixtavio.mobad.qa.service.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.tp.ThreadPoolTool;

/**
 * 屏蔽策略缓存
 */
public class ShieldCache {

    private String packageName;
    private ShieldModelClient client;

    public interface ReadCallback {
        /**
         * 策略缺失
         */
        void onMissing();

        /**
         * 读取成功
         * @param model 模型对象
         * @param version 策略版本号
         */
        void onLoaded(ShieldEntity model, int version);
    }

    public ShieldCache(Context context, String pkgName) {
        this.packageName = pkgName;
        // Built on the application context, so the cache keeps no reference to a shorter-lived
        // context.
        ShieldModelClient shieldModelClient = new ShieldModelClient(context.getApplicationContext());
        client = shieldModelClient;
    }

    /**
     * 清除策略
     */
    public void clear() {
        ThreadPoolTool.executeIOTask(new Runnable() {
            @Override
            public void run() {
                try {
                    ShieldCache.this.client.clearStrategy(ShieldCache.this.packageName);
                } catch (Exception e) {
                    LogTool.w("ShieldCache", "clear fail", e);
                }
            }
        });
    }

    /**
     * 读取屏蔽策略。
     *
     * @param callback 回调
     */
    public void read(final ReadCallback callback) {
        // With an empty package name this returns without invoking the callback at all, so callers
        // must not wait on it.
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        ThreadPoolTool.executeIOTask(new Runnable() {
            @Override
            public void run() {
                ShieldEntity strategy = null;
                try {
                    strategy = ShieldCache.this.client.readStrategy(ShieldCache.this.packageName);
                } catch (Exception e) {
                    LogTool.w("ShieldCache", "readShieldStrategy() fail", e);
                }
                if (strategy == null) {
                    if (callback != null) {
                        // A thrown exception leaves strategy null, so this path also covers read
                        // failures, not only an absent strategy.
                        callback.onMissing();
                    }
                    LogTool.i("ShieldCache", "read Shield Strategy is null");
                } else if (callback != null) {
                    // Callbacks run on whichever thread executes the IO task, not on the caller's
                    // thread.
                    callback.onLoaded(strategy, strategy.version);
                }
            }
        });
    }

    /**
     * 写入屏蔽策略
     *
     * @param blockConfig 屏蔽策略
     */
    public void write(final ShieldEntity blockConfig) {
        // A null strategy or an empty package name is ignored without scheduling any task.
        if (!TextUtils.isEmpty(packageName) && blockConfig != null) {
            ThreadPoolTool.executeIOTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        ShieldCache.this.client.writeStrategy(ShieldCache.this.packageName, blockConfig);
                    } catch (Exception e) {
                        LogTool.w("ShieldCache", "writeShieldStrategy() fail", e);
                    }
                }
            });
        }
    }
}
