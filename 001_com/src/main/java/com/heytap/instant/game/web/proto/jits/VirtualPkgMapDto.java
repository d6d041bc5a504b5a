/*
 * Maps one virtual package name to a package name, held as two tagged strings with accessors and a
 * toString that single-quotes both.
 */
package com.heytap.instant.game.web.proto.jits;

import io.protostuff.Tag;

public class VirtualPkgMapDto {
    @Tag(1)
    private String virtualPkg;
    @Tag(2)
    private String pkgName;

    @Override
    public String toString() {
        return "VirtualPkgMapDto{" +
                "virtualPkg='" + virtualPkg + '\'' +
                ", pkgName='" + pkgName + '\'' +
                '}';
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getVirtualPkg() {
        return virtualPkg;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setVirtualPkg(String virtualPkg) {
        this.virtualPkg = virtualPkg;
    }
}
