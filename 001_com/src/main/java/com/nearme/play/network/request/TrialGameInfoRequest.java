/*
 * Fetches trial-game configuration for a package and version with a GET, and the result is
 * deserialized into the raw Response class.
 */
package com.nearme.play.network.request;

import com.heytap.cdo.jits.domain.dto.base.Response;

import com.nearme.network.request.GetRequest;
import com.nearme.network.request.Ignore;
import com.nearme.play.network.URLConfig;

public class TrialGameInfoRequest extends GetRequest {

    @Ignore
    private String pkg;

    @Ignore
    private long version;

    public TrialGameInfoRequest(String pkg, long version) {
        this.pkg = pkg;
        this.version = version;
    }

    @Override
    public Class<?> getResultDtoClass() {
        // Returns the raw Response class; the payload type is erased.
        return new Response<>().getClass();
    }

    @Override
    public String getUrl() {
        // Each call builds the URL again, logs it at debug level, and throws NullPointerException
        // if pkg is null.
        return URLConfig.getTrialGameInfo(pkg, version);
    }
}
