package app.core;

import com.heytap.cdo.jits.domain.dto.auth.AppInfoDTO;
import com.nearme.transaction.BaseTransaction;

/**
 * Fetches the server's app info (app id and key) for one package; null when the request fails.
 */
public class AppInfoQueryTask extends BaseTransaction<AppInfoDTO> {
    public String packageName;

    public AppInfoQueryTask(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public AppInfoDTO onTask() {
        try {
            return (AppInfoDTO) RequestManager.getNetRequestEngine().request(null, new PkgInfoRequest(packageName), null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
