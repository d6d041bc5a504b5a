/*
 * Describes a compilation attached to a video: numeric id, jump URL, title, offset and cover, each
 * bound to a fixed protostuff tag so peers read fields by number, not by name.
 */
package com.heytap.instant.game.web.proto.media;

import io.protostuff.Tag;

public class CompilationInfo {
    /**
     * Boxed, so it stays null when never set, unlike the primitive offset, which defaults to 0.
     */
    @Tag(1)
    private Integer id;
    @Tag(2)
    private String jumpUrl;
    @Tag(3)
    private String title;
    /**
     * Held as a byte, so only values from -128 to 127 fit; an int cast down for the setter wraps,
     * e.g. 200 becomes -56.
     */
    @Tag(4)
    private byte offset;
    @Tag(5)
    private String cover;

    @Override
    public String toString() {
        return "CompilationInfo{" +
                "id=" + id +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", title='" + title + '\'' +
                ", offset=" + offset +
                ", cover='" + cover + '\'' +
                '}';
    }

    public String getCover() {
        return cover;
    }

    public Integer getId() {
        return id;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public byte getOffset() {
        return offset;
    }

    public String getTitle() {
        return title;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setOffset(byte offset) {
        this.offset = offset;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
