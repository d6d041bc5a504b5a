/*
 * Carries a lookup of keys for one app, package and user as a plain bean. It has no @Tag
 * annotations, unlike the tagged DTOs.
 */
package com.heytap.cdo.instant.jits.domain.dto.cloudStorage;

import java.util.List;

public class OptionsFindReqParam {

    private long appId;

    private List<String> keyList;

    private String pkg;

    /**
     * Identifies the user by a numeric id. OptionsFindTokenDto carries a token string in this
     * role.
     */
    private long userId;

    public long getAppId() {
        return this.appId;
    }

    public List<String> getKeyList() {
        return this.keyList;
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

    public void setKeyList(List<String> keyList) {
        this.keyList = keyList;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
