package app.core;

import com.heytap.upgrade.exception.UpgradeException;
import com.heytap.upgrade.model.UpgradeInfo;

/** The answer to one upgrade check; a null info means no upgrade is offered. */
public interface UpgradeCallback {
    void onSuccess(UpgradeInfo upgradeInfo);

    void onError();

    void onException(UpgradeException exception);
}
