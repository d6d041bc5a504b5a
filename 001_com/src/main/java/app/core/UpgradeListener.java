package app.core;

import com.heytap.upgrade.model.UpgradeInfo;

/** The outcome of a platform upgrade check. */
public interface UpgradeListener {
    void onCheckResult(int type, boolean hasNew, UpgradeInfo upgradeInfo);

    void onCheckFailed(int type, int errorCode);
}
