/*
 * Fetches an InstantDto for a package with a GET against the JIT instant endpoint, using the
 * package as the only query parameter.
 */
package com.nearme.play.network.request;

import com.heytap.cdo.instant.jits.domain.dto.InstantDto;
import com.nearme.network.request.GetRequest;
import com.nearme.network.request.Ignore;
import com.nearme.play.network.URLConfig;

public class GameInfoRequestWithUnpublished extends GetRequest {

    public static final int STATE_DEFAULT = 0;
    public static final int STATE_PUBLISHED = 1;
    public static final int STATE_UNPUBLISHED = 2;

    @Ignore
    private String pkg;

    public GameInfoRequestWithUnpublished(String pkg) {
        this.pkg = pkg;
    }

    @Override
    public String getUrl() {
        // URLConfig trims pkg, so a null package throws when the URL is built, not when the
        // request is created.
        return URLConfig.getAppInfoWithUnpublished(pkg);
    }

    @Override
    public Class<?> getResultDtoClass() {
        return InstantDto.class;
    }
}
