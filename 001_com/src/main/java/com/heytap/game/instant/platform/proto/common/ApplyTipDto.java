/*
 * Holds the short message a user may attach when sending an application, as a protostuff message
 * with the text under tag 1 and a time value under tag 2.
 */
package com.heytap.game.instant.platform.proto.common;

import io.protostuff.Tag;

//发送申请时，可以填写一条消息给群主
public class ApplyTipDto {

    @Tag(1)
    private String content;

    /**
     * Boxed Long, so an unset time stays null rather than reading as zero.
     */
    @Tag(2)
    private Long msgTime;


    public String getContent() {
        return content;
    }

    public Long getMsgTime() {
        return msgTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMsgTime(Long msgTime) {
        this.msgTime = msgTime;
    }

    @Override
    public String toString() {
        return "ApplyTipDto{" +
                "content='" + content + '\'' +
                ", msgTime=" + msgTime +
                '}';
    }
}
