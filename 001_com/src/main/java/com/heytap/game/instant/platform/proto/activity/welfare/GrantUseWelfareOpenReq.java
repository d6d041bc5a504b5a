/*
 * Request message pairing oppoToken with a welfare id, both boxed so either can arrive null; its
 * tag numbers match GrantWelfareOpenReq field for field.
 */
package com.heytap.game.instant.platform.proto.activity.welfare;

import io.protostuff.Tag;

public class GrantUseWelfareOpenReq {

    @Tag(1)
    private String oppoToken;

    @Tag(2)
    private Long welfareId;

    @Override
    public String toString() {
        return "GrantUseWelfareOpenReq{" +
                "oppoToken='" + oppoToken + '\'' +
                ", welfareId=" + welfareId +
                '}';
    }

    public String getOppoToken() {
        return oppoToken;
    }

    /**
     * Returns null rather than 0 when no welfare id was set, so callers that unbox it must check
     * first.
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
