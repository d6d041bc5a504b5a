package app.core;

import com.heytap.cdo.jits.domain.dto.base.Response;
import com.nearme.instant.net.UrlConfig;
import com.nearme.network.cache.CacheStrategy;
import com.nearme.network.request.GetRequest;

/**
 * GET of the store download tokens at UrlConfig.getOapsToken for a package that a caller downloads
 * (NearmePackageProviderImpl); the answer is a Response holding a list of DownloadTokenDto.
 */
public class DownloadTokenRequest extends GetRequest {

    String authPkg;
    String downloadPkg;

    public DownloadTokenRequest(String authPkg, String downloadPkg) {
        this.authPkg = authPkg;
        this.downloadPkg = downloadPkg;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getOapsToken();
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
