package app.core;

import com.heytap.cdo.jits.domain.dto.InstantStatusDto;
import com.nearme.instant.net.UrlConfig;
import com.nearme.network.cache.CacheStrategy;
import com.nearme.network.request.GetRequest;

/** Asks the server for a preview rpk version's app info (AppInfoTask). */
public class PreviewRpkRequest extends GetRequest {
    String previewRpkVerId;
    String token;

    public PreviewRpkRequest(String previewRpkVerId, String token) {
        this.previewRpkVerId = previewRpkVerId;
        this.token = token;
    }

    @Override
    public CacheStrategy cacheStrategy() {
        return CacheStrategy.FORCE_NETWORK;
    }

    @Override
    public Class<?> getResultDtoClass() {
        return InstantStatusDto.class;
    }

    /** The preview info url; the fields follow as its query. */
    @Override
    public String getUrl() {
        return UrlConfig.getPreviewAppInfo();
    }
}
