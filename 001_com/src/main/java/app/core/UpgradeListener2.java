/*
 * Callback interface for upgrade results carrying UpgradeInfo, failures by error code, and
 * progress, with CODE_UPGRADE fixed at 11.
 */
package app.core;

import com.heytap.upgrade.model.UpgradeInfo;

public interface UpgradeListener2 {
    void onResult(int channel, boolean isCacheInfo, UpgradeInfo info);

    void onFailure(int errorCode);

    void onProgress(int progress, int finishTime);

    int CODE_UPGRADE = 11;
}
