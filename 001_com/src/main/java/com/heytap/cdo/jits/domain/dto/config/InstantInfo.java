/*
 * Pairs the current config version with the list of ConfigItemDto entries it covers. The list is
 * held by reference and not copied, and unlike ConfigInfoDto the class is not Serializable.
 */
package com.heytap.cdo.jits.domain.dto.config;

import io.protostuff.Tag;

import java.util.List;

public class InstantInfo {
    //当前配置版本号
    @Tag(1)
    private String version;
    @Tag(2)
    private List<ConfigItemDto> packageList;

    public List<ConfigItemDto> getPackageList() {
        return packageList;
    }

    public String getVersion() {
        return version;
    }

    public void setPackageList(List<ConfigItemDto> packageList) {
        this.packageList = packageList;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
