/*
 * Holds a token, a type code, a page number and a page size for a paged voucher query, each bound
 * to a protostuff tag from 1 to 4, with accessors and a toString.
 */
package com.heytap.game.instant.platform.proto.request;

import io.protostuff.Tag;

public class QueryAdvertisingVoucherPageReq {
    @Tag(1)
    private String token;
    @Tag(2)
    private Integer type;
    /**
     * pageNo and size are boxed Integers that stay null until set, so unboxing an unset one throws
     * NullPointerException.
     */
    @Tag(3)
    private Integer pageNo;
    @Tag(4)
    private Integer size;

    @Override
    public String toString() {
        return "QueryAdvertisingVoucherPageReq{" +
                "token='" + token + '\'' +
                ", type=" + type +
                ", pageNo=" + pageNo +
                ", size=" + size +
                '}';
    }

    public Integer getPageNo() {
        return pageNo;
    }

    public Integer getSize() {
        return size;
    }

    public String getToken() {
        return token;
    }

    public Integer getType() {
        return type;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
