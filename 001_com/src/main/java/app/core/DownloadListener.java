package app.core;

import com.heytap.upgrade.model.UpgradeInfo;

import java.io.File;

/** The upgrade SDK's download events. */
public interface DownloadListener {
    void onUpdateDownloadProgress(int progress, long size);

    void onDownloadSuccess(File file);

    void onDownloadFail(int statusCode);

    void onStartDownload();

    void onPauseDownload();

    void onUpgradeCancel(UpgradeInfo upgradeInfo);
}
