package app.core;

import com.heytap.cdo.jits.domain.dto.auth.UserInfoDTO;
import com.nearme.instant.net.UrlConfig;
import com.nearme.network.cache.CacheStrategy;
import com.nearme.network.request.GetRequest;

/**
 * GET of a user's info (nickname, avatars) for an app; the fields go into the query under their names.
 */
public class UserInfoRequest extends GetRequest {
    String appId;
    String userId;
    String token;

    public UserInfoRequest(String appId, String userId, String token) {
        this.appId = appId;
        this.userId = userId;
        this.token = token;
    }

    @Override
    public CacheStrategy cacheStrategy() {
        return CacheStrategy.FORCE_NETWORK;
    }

    @Override
    public Class<?> getResultDtoClass() {
        return UserInfoDTO.class;
    }

    @Override
    public String getUrl() {
        return UrlConfig.updateUserInfo();
    }
}
