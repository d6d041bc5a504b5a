package com.heytap.cdo.jits.domain.dto.auth;

import io.protostuff.Tag;

/**
 * Token the authorisation code is exchanged for. scope lists what the user granted; idToken is a
 * dot-separated token whose second part holds the claims.
 */
public class AccessTokenDTO {

    @Tag(1)
    private String accessToken;

    @Tag(2)
    private String tokenType;

    /**
     * Lifetime in seconds.
     */
    @Tag(3)
    private Long expiresIn;

    @Tag(4)
    private String scope;

    @Tag(5)
    private String idToken;

    @Override
    public String toString() {
        return "AccessTokenDTO{" +
                "tokenType='" + tokenType + '\'' +
                ", expiresIn=" + expiresIn +
                ", scope='" + scope + '\'' +
                '}';
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public Long getExpiresIn() {
        return expiresIn;
    }

    public String getScope() {
        return scope;
    }

    public String getIdToken() {
        return idToken;
    }
}
