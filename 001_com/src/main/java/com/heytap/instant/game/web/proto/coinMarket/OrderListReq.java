/*
 * Paged request for the order list, holding a token, a page number and a page size; it is
 * Serializable with no declared serialVersionUID, so Java serialization derives one from the class
 * structure.
 */
package com.heytap.instant.game.web.proto.coinMarket;

import io.protostuff.Tag;

import java.io.Serializable;

public class OrderListReq implements Serializable {

    @Tag(1)
    private String token;

    /**
     * Page values are stored as given, with no check for null, zero or negative numbers.
     */
    @Tag(2)
    private Integer pageNum;

    @Tag(3)
    private Integer pageSize;

    @Override
    public String toString() {
        return "OrderListReq{" +
                "token='" + token + '\'' +
                ", pageNum=" + pageNum +
                ", pageSize=" + pageSize +
                '}';
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public String getToken() {
        return token;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
