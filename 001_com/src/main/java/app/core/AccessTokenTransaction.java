package app.core;

import com.heytap.cdo.jits.domain.dto.auth.AccessTokenDTO;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.transaction.BaseTransaction;

/**
 * Exchanges an app's auth code for its access token; null when the request fails.
 */
public class AccessTokenTransaction extends BaseTransaction<AccessTokenDTO> {
    public String appId;
    public String code;

    public AccessTokenTransaction(String appId, String code) {
        this.appId = appId;
        this.code = code;
    }

    @Override
    public AccessTokenDTO onTask() {
        try {
            return (AccessTokenDTO) RequestManager.getNetRequestEngine().request(null, new AccessTokenRequest(appId, code), null);
        } catch (Exception e) {
            LogUtility.e("v4", "code to token failed", e);
            return null;
        }
    }
}
