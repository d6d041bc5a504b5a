/*
 * Carries a push request of four strings (a user identifier, title, content and jump URL),
 * serialized by protostuff through the numeric tag on each field.
 */
package com.heytap.instant.game.web.proto.push;

import io.protostuff.Tag;

public class EnginQuitPushTestReqDto {

    /**
     * Protostuff finds fields on the wire by these tag numbers, not by name, so renumbering or
     * reusing a tag breaks exchange with peers that use the old numbering.
     */
    @Tag(1)
    private String ouid;
    @Tag(2)
    private String title;
    @Tag(3)
    private String content;
    @Tag(4)
    private String jumpUrl;

    @Override
    public String toString() {
        return "EnginQuitePushReqDto{" +
                "ouid='" + ouid + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", jumpUrl='" + jumpUrl + '\'' +
                '}';
    }

    public String getContent() {
        return content;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getOuid() {
        return ouid;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setOuid(String ouid) {
        this.ouid = ouid;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
