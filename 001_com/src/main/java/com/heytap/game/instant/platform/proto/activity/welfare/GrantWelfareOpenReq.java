/*
 * Request message holding oppoToken and the id of the welfare to grant, with the same tag layout
 * as GrantUseWelfareOpenReq.
 */
package com.heytap.game.instant.platform.proto.activity.welfare;

import io.protostuff.Tag;

public class GrantWelfareOpenReq {

    @Tag(1)
    private String oppoToken;

    @Tag(2)
    private Long welfareId;

    @Override
    public String toString() {
        return "GrantWelfareOpenReq{" +
                "oppoToken='" + oppoToken + '\'' +
                ", welfareId=" + welfareId +
                '}';
    }

    public String getOppoToken() {
        return oppoToken;
    }

    /**
     * Boxed Long: this yields null when the id is absent, and unboxing that to long throws
     * NullPointerException.
     */
    public Long getWelfareId() {
        return welfareId;
    }

    public void setOppoToken(String oppoToken) {
        this.oppoToken = oppoToken;
    }

    public void setWelfareId(Long welfareId) {
        this.welfareId = welfareId;
    }
}
