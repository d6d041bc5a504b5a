/*
 * Plain data holder for one red point entry (its id, type, description text, priority, jump link,
 * jump text and key), filled through setters and serialized by protostuff through the numbered
 * @Tag fields.
 */
package com.heytap.instant.game.web.proto.voucher;

import io.protostuff.Tag;

/**
 * Every field is a reference type, so any value that is never set stays null rather than taking a
 * default.
 */
public class RedPointInfo {
    //红点Id
    @Tag(1)
    private String redId;
    //类别标识
    @Tag(2)
    private String type;
    //红点描述
    @Tag(3)
    private String contentDesc;
    //优先级
    @Tag(4)
    private Integer priority;
    //跳转链接
    @Tag(5)
    private String url;
    //跳转描述
    @Tag(6)
    private String jumpDesc;
    //红点Key
    @Tag(7)
    private String redIdKey;

    /**
     * Builds a one-line log dump of all seven fields; null fields print as the text null, and
     * priority is printed without quotes while the strings are quoted.
     */
    @Override
    public String toString() {
        return "RedPointInfo{" +
                "redId='" + redId + '\'' +
                ", type='" + type + '\'' +
                ", contentDesc='" + contentDesc + '\'' +
                ", priority=" + priority +
                ", url='" + url + '\'' +
                ", jumpDesc='" + jumpDesc + '\'' +
                ", redIdKey='" + redIdKey + '\'' +
                '}';
    }

    public String getContentDesc() {
        return contentDesc;
    }

    public String getJumpDesc() {
        return jumpDesc;
    }

    public Integer getPriority() {
        return priority;
    }

    public String getRedId() {
        return redId;
    }

    public String getRedIdKey() {
        return redIdKey;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setContentDesc(String contentDesc) {
        this.contentDesc = contentDesc;
    }

    public void setJumpDesc(String jumpDesc) {
        this.jumpDesc = jumpDesc;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public void setRedId(String redId) {
        this.redId = redId;
    }

    public void setRedIdKey(String redIdKey) {
        this.redIdKey = redIdKey;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
