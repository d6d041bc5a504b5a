/*
 * Reports a play count for one video document, identified by docId and source, with the count held
 * in plays under protostuff tag 2.
 */
package com.heytap.instant.game.web.proto.media;

import io.protostuff.Tag;

public class VideoPlaysReportReq {
    /**
     * 视频文档ID
     */
    @Tag(1)
    private String docId;
    /**
     * 播放量
     */
    @Tag(2)
    private int plays;
    /**
     * 视频文档来源
     */
    @Tag(3)
    private String source;

    @Override
    public String toString() {
        return "VideoPlaysReportReq{" +
                "docId='" + docId + '\'' +
                ", plays=" + plays +
                ", source='" + source + '\'' +
                '}';
    }

    public String getDocId() {
        return docId;
    }

    public int getPlays() {
        return plays;
    }

    public String getSource() {
        return source;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    /**
     * plays is an int, so it caps at 2147483647 and a negative value is stored unchanged; 0 is
     * also what an unset field reads as.
     */
    public void setPlays(int plays) {
        this.plays = plays;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
