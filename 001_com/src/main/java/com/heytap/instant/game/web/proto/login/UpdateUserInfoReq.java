/*
 * Carries a uid, a token and one key–value pair under protostuff tags 1 to 4, so a single request
 * names one field to change and its new value, both as strings. Nothing here checks which keys are
 * allowed or parses the value.
 */
package com.heytap.instant.game.web.proto.login;

import io.protostuff.Tag;

/**
 * 更新用户信息接口请求参.
 *
 */
public class UpdateUserInfoReq {

    @Tag(1)
    private String uid;

    @Tag(2)
    private String token;

    @Tag(3)
    private String updateKey;

    /**
     * This stays a string whatever the key is, so the reader must convert any typed value.
     */
    @Tag(4)
    private String updateValue;


    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getUpdateKey() {
        return updateKey;
    }

    public String getUpdateValue() {
        return updateValue;
    }


    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpdateKey(String updateKey) {
        this.updateKey = updateKey;
    }

    public void setUpdateValue(String updateValue) {
        this.updateValue = updateValue;
    }

    @Override
    public String toString() {
        return "UpdateUserInfoReq{" +
                "uid='" + uid + '\'' +
                ", token='" + token + '\'' +
                ", updateKey='" + updateKey + '\'' +
                ", updateValue='" + updateValue + '\'' +
                '}';
    }
}
