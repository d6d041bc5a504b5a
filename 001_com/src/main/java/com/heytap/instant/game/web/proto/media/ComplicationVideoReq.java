/*
 * Paging request for the videos of one compilation, carrying the id as text, the user token, a
 * page number and a page size under protostuff tags 1 to 4.
 */
package com.heytap.instant.game.web.proto.media;

import io.protostuff.Tag;

public class ComplicationVideoReq {
    @Tag(1)
    private String id;
    @Tag(2)
    private String token;
    /**
     * pageNo and size are primitives, so an unset value reads as 0 rather than null.
     */
    @Tag(3)
    private int pageNo;
    @Tag(4)
    private int size;

    @Override
    public String toString() {
        return "ComplicationVideoReq{" +
                "id='" + id + '\'' +
                ", token='" + token + '\'' +
                ", pageNo=" + pageNo +
                ", size=" + size +
                '}';
    }

    public String getId() {
        return id;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getSize() {
        return size;
    }

    public String getToken() {
        return token;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
