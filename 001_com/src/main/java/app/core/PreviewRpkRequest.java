package app.core;

import com.heytap.cdo.jits.domain.dto.InstantStatusDto;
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

    /** The server's url is not in the tree: unset, so the request fails along AppInfoTask's error path. */
    @Override
    public String getUrl() {
        return null;
    }
}
