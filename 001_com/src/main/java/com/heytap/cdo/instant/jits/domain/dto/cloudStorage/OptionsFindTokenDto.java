/*
 * Carries the same app id, package and key list as OptionsFindReqParam, but with a token in place
 * of the numeric user id. Each field is bound to a protostuff @Tag, with token on tag 1 and
 * keyList on tag 4.
 */
package com.heytap.cdo.instant.jits.domain.dto.cloudStorage;

import io.protostuff.Tag;

import java.util.List;

public class OptionsFindTokenDto {

    @Tag(value = 2)
    private long appId;

    @Tag(value = 4)
    private List<String> keyList;

    @Tag(value = 3)
    private String pkg;

    @Tag(value = 1)
    private String token;

    /**
     * The token is printed in full, and the key list appears through the list's own toString.
     */
    public String toString() {
        return "OptionsFindTokenDto{token='" + this.token + "', appId=" + this.appId + ", pkg='" + this.pkg + "', keyList=" + this.keyList + "}";
    }

    public long getAppId() {
        return this.appId;
    }

    public List<String> getKeyList() {
        return this.keyList;
    }

    public String getPkg() {
        return this.pkg;
    }

    public String getToken() {
        return this.token;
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

    public void setToken(String token) {
        this.token = token;
    }
}
