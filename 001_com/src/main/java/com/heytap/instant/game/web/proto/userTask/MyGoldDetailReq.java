/*
 * Carries a token, a page number and a page size for a gold detail request, as protostuff fields 1
 * to 3.
 */
package com.heytap.instant.game.web.proto.userTask;

import io.protostuff.Tag;

public class MyGoldDetailReq {

    @Tag(1)
    private String token;

    @Tag(2)
    private Integer pageNum;

    @Tag(3)
    private Integer pageSize;

    /**
     * Builds the string in the fixed order token, pageNum, pageSize, joined by &, with an empty
     * value for any null field. For example, token "abc", pageNum 2 and no pageSize give
     * token=abc&pageNum=2&pageSize=. Changing the order or the key names changes the resulting
     * string.
     */
    public String getSignContent() {
        return "token=" + (token == null ? "" : token) +
                "&pageNum=" + (pageNum == null ? "" : pageNum) +
                "&pageSize=" +  (pageSize == null ? "" : pageSize);
    }

    @Override
    public String toString() {
        return "MyGoldDetailReq{" +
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
