/*
 * Fallback retry policy that never retries: attach keeps only the controller, and a failed check
 * is just logged through the controller's logger when one is available. Network changes and retry
 * success are ignored.
 */
package com.heytap.nearx.tangramconfig.retry;

import app.core.v100800.Intrinsics;
import app.core.v100800.LoggerHelper;

import android.content.Context;

import com.heytap.nearx.tangramconfig.TangramConfigCtrl;

import java.util.Map;

// 默认重试
public final class DefaultRetryPolicy implements IRetryPolicy {
    private TangramConfigCtrl cloudCtrl;

    @Override // com.heytap.nearx.tangramconfig.retry.IRetryPolicy
    public void onNetChanged() {
    }

    @Override // com.heytap.nearx.tangramconfig.retry.IRetryPolicy
    public void onRetrySuccess() {
    }

    @Override // com.heytap.nearx.tangramconfig.retry.IRetryPolicy
    public void attach(TangramConfigCtrl cloudConfigCtrl, Context context, Map<String,String> map) {
        Intrinsics.f(cloudConfigCtrl, "cloudConfigCtrl");
        Intrinsics.f(context, "context");
        Intrinsics.f(map, "map");
        this.cloudCtrl = cloudConfigCtrl;
    }

    @Override // com.heytap.nearx.tangramconfig.retry.IRetryPolicy
    public void onCheckUpdateFailed(String tag) {
        Intrinsics.f(tag, "tag");
        TangramConfigCtrl tangramConfigCtrl = this.cloudCtrl;
        if (tangramConfigCtrl != null) {
            LoggerHelper logger = tangramConfigCtrl.getLogger();
            if (logger != null) {
                LoggerHelper.log(logger, "DefaultRetryPolicyTAG", "request failed.....default policy catch", null, 12);
            }
        }
    }

    @Override // com.heytap.nearx.tangramconfig.retry.IRetryPolicy
    public final long getRetryTime() {
        // A fixed 30 seconds in milliseconds, the same as CustomRetryPolicy's default retryTime.
        return 30000L;
    }
}
