package app.core;

import com.heytap.cdo.jits.domain.dto.base.Response;
import com.nearme.instant.net.UrlConfig;
import com.nearme.network.cache.CacheStrategy;
import com.nearme.network.request.GetRequest;

/**
 * Asks the server for a web page app's name, address and icon by its app id (a Response whose data is an InstantH5Dto).
 */
public class InstantH5Request extends GetRequest {

    String appId;

    public InstantH5Request(String appId) {
        this.appId = appId;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getH5Info(appId);
    }

    @Override
    public CacheStrategy cacheStrategy() {
        return CacheStrategy.FORCE_NETWORK;
    }

    @Override
    public Class<?> getResultDtoClass() {
        return Response.class;
    }
}
