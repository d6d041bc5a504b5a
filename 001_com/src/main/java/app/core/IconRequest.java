package app.core;

import com.heytap.cdo.jits.domain.dto.InstantStatusDto;
import com.nearme.instant.net.UrlConfig;
import com.nearme.network.cache.CacheStrategy;
import com.nearme.network.request.GetRequest;
import com.nearme.network.request.Ignore;

/** Asks the server for one package's app info at a version id (AppInfoTask, WhiteListIconTask). */
public class IconRequest extends GetRequest {
    @Ignore
    String pkgName;
    @Ignore
    long vid;

    public IconRequest(String pkgName, long vid) {
        this.pkgName = pkgName;
        this.vid = vid;
    }

    @Override
    public CacheStrategy cacheStrategy() {
        return CacheStrategy.FORCE_NETWORK;
    }

    @Override
    public Class<?> getResultDtoClass() {
        return InstantStatusDto.class;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getAppInfo(pkgName, vid);
    }
}
