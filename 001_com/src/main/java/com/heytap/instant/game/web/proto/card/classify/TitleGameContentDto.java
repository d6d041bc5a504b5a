/*
 * Carries one titled entry for protostuff serialization: a title, an Integer type, a String
 * content id and an Integer position, each read and written through plain accessors.
 */
package com.heytap.instant.game.web.proto.card.classify;

import io.protostuff.Tag;

public class TitleGameContentDto {

    @Tag(1)
    private String title;

    /**
     * type and pos are boxed Integers, so they stay null until set, and unboxing a null one into
     * an int throws NullPointerException.
     */
    @Tag(2)
    private Integer type;

    @Tag(3)
    private String contentId;

    @Tag(4)
    private Integer pos;

    @Override
    public String toString() {
        // The printed label is "TitleGameContent", not the class name, so a log search for the
        // class name will not match this output.
        return "TitleGameContent{" +
                "title='" + title + '\'' +
                ", type=" + type +
                ", contentId='" + contentId + '\'' +
                ", pos=" + pos +
                '}';
    }

    public String getContentId() {
        return contentId;
    }

    public Integer getPos() {
        return pos;
    }

    public String getTitle() {
        return title;
    }

    public Integer getType() {
        return type;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setPos(Integer pos) {
        this.pos = pos;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
