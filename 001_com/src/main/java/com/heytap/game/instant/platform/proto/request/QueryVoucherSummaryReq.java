package com.heytap.game.instant.platform.proto.request;

import io.protostuff.Tag;

/**
 * 查询用户券汇总
 */
public class QueryVoucherSummaryReq {

    @Tag(1)
    private String token;

    @Override
    public String toString() {
        return "QueryVoucherSummaryReq{" +
                "token='" + token + '\'' +
                '}';
    }

    public void setToken(String token) {
        this.token = token;
    }
}
