/*
 * Paged request for the goods list, carrying a token, a page number and a page size; it implements
 * Serializable alongside its protostuff tags and declares no serialVersionUID, so Java
 * serialization derives one from the class shape.
 */
package com.heytap.instant.game.web.proto.coinMarket;

import io.protostuff.Tag;

import java.io.Serializable;

public class GoodsListReq implements Serializable {

    @Tag(1)
    private String token;

    /**
     * pageNum and pageSize are not validated here; null, zero or negative values pass through
     * unchanged to whoever reads them.
     */
    @Tag(2)
    private Integer pageNum;

    @Tag(3)
    private Integer pageSize;

    @Override
    public String toString() {
        return "GoodsListReq{" +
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
