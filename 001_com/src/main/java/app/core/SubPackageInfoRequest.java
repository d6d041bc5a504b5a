package app.core;

import com.heytap.cdo.jits.domain.dto.base.Response;
import com.nearme.instant.net.UrlConfig;
import com.nearme.network.cache.CacheStrategy;
import com.nearme.network.request.GetRequest;

/**
 * GET of one card's (sub-package's) details at UrlConfig.getWidgetsUrl, asked by its package and
 * path; the answer is a Response holding a WidgetViewDto.
 */
public class SubPackageInfoRequest extends GetRequest {

    String pkgName;
    String path;

    public SubPackageInfoRequest(String pkgName, String path) {
        this.pkgName = pkgName;
        this.path = path;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getWidgetsUrl();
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
