/*
 * Request message for recommended users, carrying a token and boxed Integer pageNo and size.
 * Neither paging field has a default or a range check here, so null, zero or negative values pass
 * straight through to whatever reads them.
 */
package com.heytap.instant.game.web.proto.recommend;

import io.protostuff.Tag;

public class RecommendUserListReq {
    @Tag(1)
    private String token;
    @Tag(2)
    private Integer pageNo;
    @Tag(3)
    private Integer size;

    @Override
    public String toString() {
        return "RecommendUserListReq{" +
                "token='" + token + '\'' +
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

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
