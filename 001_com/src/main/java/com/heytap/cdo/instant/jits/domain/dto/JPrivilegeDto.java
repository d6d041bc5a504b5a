/*
 * Groups a package name, a secret and a privileges string, each a plain String under protostuff
 * tags 1 to 3, and can be built empty or in one call.
 */
package com.heytap.cdo.instant.jits.domain.dto;

import io.protostuff.Tag;

/**
 * 权限信息
 */
public class JPrivilegeDto {

    @Tag(1)
    private String pkgName;

    @Tag(2)
    private String secret;

    @Tag(3)
    private String privileges;

    /**
     * Leaves all three fields null.
     */
    public JPrivilegeDto() {
    }

    @Override
    public String toString() {
        return "JPrivilegeDto{" +
                "pkgName='" + pkgName + '\'' +
                ", secret='" + secret + '\'' +
                ", privileges='" + privileges + '\'' +
                '}';
    }

    /**
     * Stores the three arguments as given, nulls included, in the same order as the fields.
     */
    public JPrivilegeDto(String pkgName, String secret, String privileges) {
        this.pkgName = pkgName;
        this.secret = secret;
        this.privileges = privileges;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getPrivileges() {
        return privileges;
    }

    public String getSecret() {
        return secret;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setPrivileges(String privileges) {
        this.privileges = privileges;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}
