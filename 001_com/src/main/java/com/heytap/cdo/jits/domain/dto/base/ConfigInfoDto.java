/*
 * Wraps a configuration version string with the list of per-package config items it covers, and
 * protostuff orders the two by tags 1 and 2. The list is stored and returned as given, with no
 * copy, so changes made through either reference are shared.
 */
package com.heytap.cdo.jits.domain.dto.base;

import io.protostuff.Tag;

import java.io.Serializable;
import java.util.List;

public class ConfigInfoDto implements Serializable {

    private static final long serialVersionUID = 15841564347453581L;
    @Tag(1)
    private String version;
    @Tag(2)
    private List<ConfigInfoItemDto> packageList;

    public List<ConfigInfoItemDto> getPackageList() {
        return packageList;
    }

    public String getVersion() {
        return version;
    }

    public void setPackageList(List<ConfigInfoItemDto> packageList) {
        this.packageList = packageList;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
