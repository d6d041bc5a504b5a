/*
 * Describes a GET request to the account service's code-token endpoint, whose response is parsed
 * as an AccessTokenDTO and never served from cache.
 */
package app.core;

import com.heytap.cdo.jits.domain.dto.auth.AccessTokenDTO;
import com.nearme.instant.net.UrlConfig;
import com.nearme.network.cache.CacheStrategy;
import com.nearme.network.request.GetRequest;

public class AccessTokenRequest extends GetRequest
{
    String appId;
    String code;

    public AccessTokenRequest(String appId, String code)
    {
        this.appId = appId;
        this.code = code;
    }

    @Override
    public CacheStrategy cacheStrategy()
    {
        // Bypasses the cache, so every call goes to the server.
        return CacheStrategy.FORCE_NETWORK;
    }

    @Override
    public Class<?> getResultDtoClass()
    {
        return AccessTokenDTO.class;
    }

    @Override
    public String getUrl()
    {
        StringBuilder b = new StringBuilder();
        // The path is appended to whatever base UrlConfig.getNewAccountUrl returns.
        b.append(UrlConfig.getNewAccountUrl() + "/code-token");
        return b.toString();
    }

}
