/*
 * Plain request holder naming which option keys to read for an app, a user and a package; it has
 * no @Tag annotations and no toString, and identifies the caller by a numeric userId rather than a
 * token.
 */
package com.heytap.cdo.jits.domain.dto.cloudStorage;

import java.util.List;

public class OptionsFindReqParam {
    private long appId;
    private long userId;
    private String pkg;
    private List<String> keyList;

    public long getAppId() {
        return appId;
    }

    public List<String> getKeyList() {
        return keyList;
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
