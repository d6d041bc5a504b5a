/*
 * Carries a package name, a secret and a privileges string, each settable through the constructor
 * or the setters. The protostuff @Tag numbers 1 to 3 fix each field's identity in the serialized
 * form, so renumbering a tag breaks reading data written with the old number.
 */
package com.heytap.cdo.jits.privilege.domain.dto;

import io.protostuff.Tag;

public class JPrivilegeDto {

    /**
     * Leaves all three fields null until the setters fill them.
     */
    public JPrivilegeDto() {}


    public JPrivilegeDto(String pkgName, String secret, String privileges) {
        this.pkgName = pkgName;
        this.secret = secret;
        this.privileges = privileges;
    }

    @Tag(1)
    private String pkgName;

    @Tag(2)
    private String secret;

    @Tag(3)
    private String privileges;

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

    @Override
    public String toString() {
        return "JPrivilegeDto{" +
                "pkgName='" + pkgName + '\'' +
                ", secret='" + secret + '\'' +
                ", privileges='" + privileges + '\'' +
                '}';
    }
}
