package app.core;

import com.heytap.cdo.jits.domain.dto.InstantStatusDto;
import com.nearme.network.cache.CacheStrategy;
import com.nearme.network.request.GetRequest;
import com.nearme.network.request.Ignore;

/** Asks the server for one package's app info (AppInfoTask). */
public class IconRequest extends GetRequest {
    String pkgName;
    @Ignore
    long timeout;

    public IconRequest(String pkgName, long timeout) {
        this.pkgName = pkgName;
        this.timeout = timeout;
    }

    @Override
    public CacheStrategy cacheStrategy() {
        return CacheStrategy.FORCE_NETWORK;
    }

    @Override
    public Class<?> getResultDtoClass() {
        return InstantStatusDto.class;
    }

    /** The server's url is not in the tree: unset, so the request fails along AppInfoTask's error path. */
    @Override
    public String getUrl() {
        return null;
    }
}
