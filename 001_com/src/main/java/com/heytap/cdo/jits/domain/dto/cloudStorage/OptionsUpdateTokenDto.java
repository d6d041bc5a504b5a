/*
 * Tagged counterpart of OptionsUpdateReqParam that replaces the user id with a token string and
 * carries its entries as OptionKVDataDto, the same element type OptionsDto uses, so an entry list
 * can move between the two without conversion.
 */
package com.heytap.cdo.jits.domain.dto.cloudStorage;

import io.protostuff.Tag;

import java.util.List;

public class OptionsUpdateTokenDto {
    @Tag(value = 1)
    private String token;
    @Tag(value = 2)
    private long appId;
    @Tag(value = 3)
    private String pkg;
    @Tag(value = 4)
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

    public String getToken() {
        return token;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public void setKvDataList(List<OptionKVDataDto> kvDataList) {
        // Stores the caller's list itself, so later changes to that list show through this object.
        this.kvDataList = kvDataList;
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
                ", kvDataList=" + kvDataList +
                '}';
    }
}
