/*
 * Holds a list of option key-value entries for one app id and package, tagged 1 to 3 for
 * protostuff, so those numbers rather than the names define the wire format.
 */
package com.heytap.cdo.jits.domain.dto.cloudStorage;

import io.protostuff.Tag;

import java.util.List;

public class OptionsDto {
    @Tag(value = 1)
    private long appId;
    @Tag(value = 2)
    private String pkg;
    @Tag(value = 3)
    private List<OptionKVDataDto> kvDataList;

    public long getAppId() {
        return appId;
    }

    public List<OptionKVDataDto> getKvDataList() {
        return kvDataList;
    }

    public String getPkg() {
        return pkg;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public void setKvDataList(List<OptionKVDataDto> kvDataList) {
        this.kvDataList = kvDataList;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    @Override
    public String toString() {
        return "OptionsDto{" +
                "appId=" + appId +
                ", pkg='" + pkg + '\'' +
                ", kvDataList=" + kvDataList +
                '}';
    }
}
