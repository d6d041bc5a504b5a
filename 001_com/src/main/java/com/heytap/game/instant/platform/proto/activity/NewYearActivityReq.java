/*
 * Request carrying a user id, a second id fUid and a free-text content string, serialized by
 * protostuff by @Tag number. It has only getters, setters and toString.
 */
package com.heytap.game.instant.platform.proto.activity;

import io.protostuff.Tag;

/**
 * Description:新年活动请求
 * <p>
 */
public class NewYearActivityReq {
    @Tag(1)
    private String uid; // 用户id
    @Tag(2)
    private String fUid; // 好友id
    @Tag(3)
    private String content;

    @Override
    public String toString() {
        return "NewYearActivityReq{" +
                "uid='" + uid + '\'' +
                ", fUid='" + fUid + '\'' +
                ", content='" + content + '\'' +
                '}';
    }

    public String getContent() {
        return content;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Protostuff encodes this field by tag 2, so renaming fUid or its getfUid and setfUid
     * accessors does not change the wire form.
     */
    public String getfUid() {
        return fUid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setfUid(String fUid) {
        this.fUid = fUid;
    }
}
