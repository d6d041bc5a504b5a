/*
 * Pairs a version string with JumpPopItemDto entries, each naming a package and its jump-popup
 * control type. The list is stored and returned by reference, with no copy.
 */
package com.heytap.cdo.jits.domain.dto.config;

import io.protostuff.Tag;

import java.util.List;

public class JumpPopDto {
    @Tag(1)
    private String version;
    @Tag(2)
    private List<JumpPopItemDto> packageList;

    public List<JumpPopItemDto> getPackageList() {
        return packageList;
    }

    public String getVersion() {
        return version;
    }

    public void setPackageList(List<JumpPopItemDto> packageList) {
        this.packageList = packageList;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
