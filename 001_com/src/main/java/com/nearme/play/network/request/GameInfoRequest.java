/*
 * Fetches the status DTO for one package and version with a GET whose whole query string comes
 * from URLConfig.getAppInfo.
 */
package com.nearme.play.network.request;

import com.heytap.cdo.jits.domain.dto.InstantStatusDto;
import com.nearme.network.request.GetRequest;
import com.nearme.network.request.Ignore;
import com.nearme.play.network.URLConfig;

public class GameInfoRequest extends GetRequest {

    @Ignore
    private String pkg;

    @Ignore
    private long version;

    public GameInfoRequest(String pkg, long version) {
        this.pkg = pkg;
        this.version = version;
    }

    @Override
    public String getUrl() {
        // A null pkg fails here rather than in the constructor, because getAppInfo trims it.
        return URLConfig.getAppInfo(pkg, version);
    }

    @Override
    public Class<?> getResultDtoClass() {
        return InstantStatusDto.class;
    }
}
