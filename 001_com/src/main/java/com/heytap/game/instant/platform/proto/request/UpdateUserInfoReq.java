/*
 * Generic single-field update request. updateKey names a UserInfoDtoP property and updateValue
 * carries the new value as text, while token and uid identify the caller; all four are sent as
 * protostuff fields 1 to 4. One request changes one key, and the receiver has to convert
 * updateValue for any property that is not a string.
 */
package com.heytap.game.instant.platform.proto.request;

import io.protostuff.Tag;

public class UpdateUserInfoReq {
    /**
     * 对应UserInfoDtoP中参数名称
     */
    @Tag(value = 1)
    private String updateKey;

    /**
     * 更新的参数值
     */
    @Tag(2)
    private String updateValue;

    @Tag(3)
    private String token;

    @Tag(value = 4)
    private String uid;

    /**
     * toString includes the token verbatim, so logging this object writes the token out.
     */
    @Override
    public String toString() {
        return "UpdateUserInfoReq{" +
                "updateKey='" + updateKey + '\'' +
                ", updateValue='" + updateValue + '\'' +
                ", token='" + token + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }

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
}
