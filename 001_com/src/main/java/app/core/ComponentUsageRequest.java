/*
 * GET request that targets the URL returned by UrlConfig.getComponentReportDailyUsedTimes. It
 * always uses FORCE_NETWORK caching and parses the reply as a raw Response.
 */
package app.core;

import com.heytap.cdo.jits.domain.dto.base.Response;
import com.nearme.instant.net.UrlConfig;
import com.nearme.network.cache.CacheStrategy;
import com.nearme.network.request.GetRequest;

public class ComponentUsageRequest extends GetRequest {

    String pkgName;
    String componentName;
    int times;

    public ComponentUsageRequest(String pkg, String componentName, int times) {
        pkgName = pkg;
        this.componentName = componentName;
        this.times = times;

    }

    @Override
    public String getUrl() {
        return UrlConfig.getComponentReportDailyUsedTimes();
    }

    @Override
    public CacheStrategy cacheStrategy() {
        // FORCE_NETWORK makes every call reach the server instead of being answered from cache.
        return CacheStrategy.FORCE_NETWORK;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public Class<?> getResultDtoClass() {
        return Response.class;
    }
}
