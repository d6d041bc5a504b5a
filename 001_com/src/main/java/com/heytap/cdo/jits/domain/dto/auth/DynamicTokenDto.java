/*
 * Pairs a package name with a token. Both fields carry @NotEmpty, so Bean Validation rejects a
 * null or empty string when the object is validated.
 */
package com.heytap.cdo.jits.domain.dto.auth;

import io.protostuff.Tag;

import javax.validation.constraints.NotEmpty;

public class DynamicTokenDto {

    @Tag(1)
    @NotEmpty
    private String pkgName;

    @Tag(2)
    @NotEmpty
    private String token;

    public String getPkgName() {
        return pkgName;
    }

    public String getToken() {
        return token;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
