/*
 * Video feed request with a user token, paging fields and an insertMark flag, bound to protostuff
 * tags 1 to 4.
 */
package com.heytap.instant.game.web.proto.media;

import io.protostuff.Tag;

/**
 * 视频请求
 */
public class VideoQueryReq {
    @Tag(1)
    private String token;
    /**
     * pageNo and size are boxed, unlike the int paging fields of the other requests, so they read
     * null when unset, and assigning getPageNo() to an int then throws NullPointerException.
     */
    @Tag(2)
    private Integer pageNo;
    @Tag(3)
    private Integer size;
    @Tag(4)
    private boolean insertMark;

    @Override
    public String toString() {
        return "VideoQueryReq{" +
                "token='" + token + '\'' +
                ", pageNo=" + pageNo +
                ", size=" + size +
                ", insertMark=" + insertMark +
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

    public boolean isInsertMark() {
        return insertMark;
    }

    public void setInsertMark(boolean insertMark) {
        this.insertMark = insertMark;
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
