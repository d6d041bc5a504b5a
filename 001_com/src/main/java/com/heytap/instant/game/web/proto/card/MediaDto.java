/*
 * Carries one media item as a protostuff message: numeric kind and size codes, a media URL and a
 * picture URL, an owning app id, a duration, pixel dimensions and an optional nested GameDto. Each
 * field is set and read only through its plain getter and setter, and toString renders all ten
 * fields for logging.
 */
package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

public class MediaDto {
    @Tag(1)
    private int id;
    @Tag(2)
    private int mediaType;
    @Tag(3)
    private int sizeType;
    @Tag(4)
    private String mediaUrl;
    @Tag(5)
    private String mediaPicUrl;
    /**
     * appId is the only long here; it and the int fields are primitives, so a message that omits
     * them reads as 0 rather than null.
     */
    @Tag(6)
    private long appId;
    @Tag(7)
    private int duration;
    /**
     * gameDto may be null; toString then prints "null" for it through string concatenation instead
     * of failing.
     */
    @Tag(8)
    private GameDto gameDto;
    @Tag(9)
    private int height;
    @Tag(10)
    private int width;

    @Override
    public String toString() {
        return "MediaDto{" +
                "id=" + id +
                ", mediaType=" + mediaType +
                ", sizeType=" + sizeType +
                ", mediaUrl='" + mediaUrl + '\'' +
                ", mediaPicUrl='" + mediaPicUrl + '\'' +
                ", appId=" + appId +
                ", duration=" + duration +
                ", gameDto=" + gameDto +
                ", height=" + height +
                ", width=" + width +
                '}';
    }

    public long getAppId() {
        return appId;
    }

    public int getDuration() {
        return duration;
    }

    public GameDto getGameDto() {
        return gameDto;
    }

    public int getHeight() {
        return height;
    }

    public int getId() {
        return id;
    }

    public String getMediaPicUrl() {
        return mediaPicUrl;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public int getSizeType() {
        return sizeType;
    }

    public int getWidth() {
        return width;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setGameDto(GameDto gameDto) {
        this.gameDto = gameDto;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMediaPicUrl(String mediaPicUrl) {
        this.mediaPicUrl = mediaPicUrl;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public void setSizeType(int sizeType) {
        this.sizeType = sizeType;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
