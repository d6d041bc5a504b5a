/*
 * Carries key-value updates for one app, package and user as an untagged bean.
 */
package com.heytap.cdo.instant.jits.domain.dto.cloudStorage;

import java.util.List;

public class OptionsUpdateReqParam {

    private long appId;

    /**
     * Elements are OptionKVDataParam, whereas the tagged DTOs use OptionKVDataDto.
     */
    private List<OptionKVDataParam> kvDataList;

    private String pkg;

    private long userId;

    public long getAppId() {
        return this.appId;
    }

    public List<OptionKVDataParam> getKvDataList() {
        return this.kvDataList;
    }

    public String getPkg() {
        return this.pkg;
    }

    public long getUserId() {
        return this.userId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public void setKvDataList(List<OptionKVDataParam> kvDataList) {
        this.kvDataList = kvDataList;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
