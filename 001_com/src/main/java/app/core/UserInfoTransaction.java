/*
 * Fetches user info for an app id, user id and token by sending a UserInfoRequest through the
 * network engine obtained from CokaService. onTask returns the response DTO. It returns null when
 * the engine gives no result or throws BaseDALException, whose stack trace is printed.
 */
package app.core;

import com.heytap.cdo.jits.domain.dto.auth.UserInfoDTO;
import com.nearme.CokaService;
import com.nearme.common.util.AppUtil;
import com.nearme.network.INetRequestEngine;
import com.nearme.network.exception.BaseDALException;
import com.nearme.transaction.BaseTransaction;

public class UserInfoTransaction extends BaseTransaction<UserInfoDTO> {
    public String appId;
    public String userId;
    public String token;

    public UserInfoTransaction(String appId, String userId, String token) {
        this.appId = appId;
        this.userId = userId;
        this.token = token;
    }

    @Override
    public UserInfoDTO onTask() {
        UserInfoRequest request = new UserInfoRequest(appId, userId, token);
        try {
            // The engine is looked up by the "netengine" name on each call; exceptions other than
            // BaseDALException, such as a failed cast, are not caught here.
            INetRequestEngine engine = (INetRequestEngine) CokaService.getInstance(AppUtil.getAppContext()).getServiceComponent("netengine");
            UserInfoDTO dto = engine.request(null, request, null);
            if (dto != null) {
                return dto;
            }
        } catch (BaseDALException e) {
            e.printStackTrace();
        }
        return null;
    }

}
