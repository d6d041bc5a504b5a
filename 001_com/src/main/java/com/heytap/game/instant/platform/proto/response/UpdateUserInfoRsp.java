package com.heytap.game.instant.platform.proto.response;

import com.heytap.game.instant.platform.proto.common.UpdateUserInfoEntry;

import io.protostuff.Tag;

import java.util.List;

/**
 * resultCode and resultMsg are strings, so callers compare codes as text rather than as numbers.
 */
public class UpdateUserInfoRsp {

    @Tag(1)
    private String resultCode;
    @Tag(2)
    private String resultMsg;
    /**
     * This field is package-private, unlike the others, but it is still serialized under tag 3.
     */
    @Tag(value = 3)
    List<UpdateUserInfoEntry> userInfoEntries;

    @Override
    public String toString() {
        return "UpdateUserInfoRsp{" +
                "resultCode='" + resultCode + '\'' +
                ", resultMsg='" + resultMsg + '\'' +
                ", userInfoEntries=" + userInfoEntries +
                '}';
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public List<UpdateUserInfoEntry> getUserInfoEntries() {
        return userInfoEntries;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public void setUserInfoEntries(List<UpdateUserInfoEntry> userInfoEntries) {
        this.userInfoEntries = userInfoEntries;
    }
}
