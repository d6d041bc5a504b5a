/*
 * Request message naming the welfare to grant and carrying the caller's login token, serialized by
 * protostuff under tags 1 and 2.
 */
package com.heytap.game.instant.platform.proto.activity.welfare;

import io.protostuff.Tag;

public class GrantAmberMemberWelfareReq {


    /**
     * 欢太通行证token
     */
    @Tag(1)
    private String token;

    /**
     * 福利id
     */
    @Tag(2)
    private int welfareId;


    @Override
    public String toString() {
        return "GrantAmberMemberWelfareReq{" +
                "token='" + token + '\'' +
                ", welfareId=" + welfareId +
                '}';
    }

    public String getToken() {
        return token;
    }

    /**
     * Primitive int, so an unset or missing welfareId reads as 0 rather than null.
     */
    public int getWelfareId() {
        return welfareId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setWelfareId(int welfareId) {
        this.welfareId = welfareId;
    }
}
