/*
 * Plain write request for options: app id and user id (both 0 when unset), a package name and the
 * entries to store, held as OptionKVDataParam items with no serialization tags.
 */
package com.heytap.cdo.jits.domain.dto.cloudStorage;

import java.util.List;

public class OptionsUpdateReqParam {
    private long appId;
    private long userId;
    private String pkg;
    private List<OptionKVDataParam> kvDataList;

    public long getAppId() {
        return appId;
    }

    public List<OptionKVDataParam> getKvDataList() {
        return kvDataList;
    }

    public String getPkg() {
        return pkg;
    }

    public long getUserId() {
        return userId;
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
