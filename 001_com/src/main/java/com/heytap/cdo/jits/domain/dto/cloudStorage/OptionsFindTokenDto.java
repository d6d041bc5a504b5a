/*
 * Protostuff-tagged lookup request that identifies the caller by a token string instead of the
 * user id carried by OptionsFindReqParam, alongside the app id, package and keys to read.
 */
package com.heytap.cdo.jits.domain.dto.cloudStorage;

import io.protostuff.Tag;

import java.util.List;

public class OptionsFindTokenDto {
    @Tag(value = 1)
    private String token;
    @Tag(value = 2)
    private long appId;
    @Tag(value = 3)
    private String pkg;
    /**
     * A null keyList and an empty one stay distinct here, since nothing normalizes either.
     */
    @Tag(value = 4)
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

    public String getToken() {
        return token;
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

    @Override
    public String toString() {
        return "OptionsFindTokenDto{" +
                "token='" + token + '\'' +
                ", appId=" + appId +
                ", pkg='" + pkg + '\'' +
                ", keyList=" + keyList +
                '}';
    }
}
