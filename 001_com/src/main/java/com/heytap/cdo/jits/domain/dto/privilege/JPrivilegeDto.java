/*
 * Holds a package name, a secret and a privileges string with tags 1 to 3. The fields are filled
 * either through the three-argument constructor or through the setters.
 */
package com.heytap.cdo.jits.domain.dto.privilege;

import io.protostuff.Tag;

public class JPrivilegeDto {
    @Tag(1)
    private String pkgName;
    @Tag(2)
    private String secret;
    @Tag(3)
    private String privileges;

    /**
     * Leaves all three fields null until the setters are called.
     */
    public JPrivilegeDto() {
    }

    @Override
    public String toString() {
        // Prints the secret along with the other two fields, exactly as stored.
        return "JPrivilegeDto{" +
                "pkgName='" + pkgName + '\'' +
                ", secret='" + secret + '\'' +
                ", privileges='" + privileges + '\'' +
                '}';
    }

    /**
     * Assigns the arguments in the order pkgName, secret, privileges. All three are String, so
     * swapped arguments compile without error.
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
