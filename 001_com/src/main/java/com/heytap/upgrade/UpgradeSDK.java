package com.heytap.upgrade;

import android.content.Context;

import app.core.DownloadParam;
import app.core.UpgradeCallback;
import app.core.UpgradeConfig2;
import app.core.UpgradeRequest;

/**
 * The upgrade SDK's entry. Its update server is not in the tree: a check answers that no upgrade is
 * offered, so there is never a package to download and nothing is fetched.
 */
public class UpgradeSDK {
    public static final UpgradeSDK instance = new UpgradeSDK();

    public Context context;
    public UpgradeConfig2 config;

    public void init(Context context, UpgradeConfig2 config) {
        this.context = context.getApplicationContext();
        this.config = config;
    }

    public UpgradeConfig2 getInitParam() {
        return config;
    }

    /** No server answers, so the request's callback hears of no upgrade info. */
    public void checkUpgrade(UpgradeRequest request) {
        UpgradeCallback callback = request.getCallback();
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    /** A download needs the upgrade info of a check; none is ever found, so none starts. */
    public boolean startDownload(DownloadParam param) {
        return false;
    }

    public void cancelDownload(String packageName) {
    }

    public void cancelAllDownload() {
    }

    public boolean isDownloading(String packageName) {
        return false;
    }
}
