/*
 * Holds a package name, a secret and a privileges string as a protostuff message. Tags 1 to 3 fix
 * each field's place in the serialized form.
 */
package com.heytap.cdo.jits.domain.dto.privilege;

import io.protostuff.Tag;

public class JPrivilegeDto {
    /**
     * Protostuff matches fields by tag number, not by name, so changing a tag breaks reading data
     * written with the old one.
     */
    @Tag(1)
    private String pkgName;

    @Tag(2)
    private String secret;

    @Tag(3)
    private String privileges;

    public JPrivilegeDto() {
    }

    public JPrivilegeDto(String pkgName, String secret, String privileges) {
        this.pkgName = pkgName;
        this.secret = secret;
        this.privileges = privileges;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getPrivileges() {
        return privileges;
    }

    public void setPrivileges(String privileges) {
        this.privileges = privileges;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    @Override
    public String toString() {
        // Prints all three fields, with string values in quotes; null values print as null.
        return "JPrivilegeDto{" +
                "pkgName='" + pkgName + '\'' +
                ", secret='" + secret + '\'' +
                ", privileges='" + privileges + '\'' +
                '}';
    }
}
