/*
 * Request parameters for a sub-page: a token, a recent-rule string, a content id, an optional size
 * and a flag for WeiXin support. toString prints all five fields, the token included.
 */
package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

public class MyGameSubPageReq {

    @Tag(1)
    private String token;

    @Tag(2)
    private String recentRule;

    @Tag(3)
    private String contentId;

    /**
     * size is a boxed Integer and stays null when not sent, so code reading it must handle null
     * before unboxing.
     */
    @Tag(4)
    private Integer size;

    /**
     * supportWeiXin is a primitive boolean, so a request that omits it reads as false, and its
     * getter uses the isX naming.
     */
    @Tag(5)
    private boolean supportWeiXin;

    @Override
    public String toString() {
        return "MyGameSubPageReq{" +
                "token='" + token + '\'' +
                ", recentRule='" + recentRule + '\'' +
                ", contentId='" + contentId + '\'' +
                ", size=" + size +
                ", supportWeiXin=" + supportWeiXin +
                '}';
    }

    public String getContentId() {
        return contentId;
    }

    public String getRecentRule() {
        return recentRule;
    }

    public Integer getSize() {
        return size;
    }

    public String getToken() {
        return token;
    }

    public boolean isSupportWeiXin() {
        return supportWeiXin;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setRecentRule(String recentRule) {
        this.recentRule = recentRule;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public void setSupportWeiXin(boolean supportWeiXin) {
        this.supportWeiXin = supportWeiXin;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
