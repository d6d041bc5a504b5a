/*
 * Reports whether one user, by uid, has liked one video document, by docId, keyed by protostuff
 * tags 1 to 3.
 */
package com.heytap.instant.game.web.proto.media;

import io.protostuff.Tag;

public class UserThumbupInfo {
    /**
     * 用户标识
     */
    @Tag(1)
    private String uid;
    /**
     * 视频文档ID
     */
    @Tag(2)
    private String docId;
    /**
     * 用户是否已经点赞
     */
    @Tag(3)
    private boolean isThumbuped;

    @Override
    public String toString() {
        return "UserThumbupInfo{" +
                "uid='" + uid + '\'' +
                ", docId='" + docId + '\'' +
                ", isThumbuped=" + isThumbuped +
                '}';
    }

    public String getDocId() {
        return docId;
    }

    public String getUid() {
        return uid;
    }

    public boolean isThumbuped() {
        return isThumbuped;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    /**
     * The accessors follow JavaBean boolean naming, so the property is seen as thumbuped while the
     * field and tag 3 keep isThumbuped; the value is false when never set.
     */
    public void setThumbuped(boolean thumbuped) {
        isThumbuped = thumbuped;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
