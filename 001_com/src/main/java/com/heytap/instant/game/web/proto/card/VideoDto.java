/*
 * Protostuff message describing one video entry in a card: cover picture, action type and
 * parameter, titles and description, game name and icon, online count, video link, id and
 * duration, game tags and an embedded GameDto. Any fields BuryPointDto declares are serialized
 * with it, so its own tags 1 to 17 must not repeat an inherited tag. Values only pass through
 * setters, getters and toString, with no validation or derived state.
 */
package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

import java.util.List;

public class VideoDto extends BuryPointDto{
    @Tag(1)
    private String picUrl;

    @Tag(2)
    private Integer actionType;

    @Tag(3)
    private String actionParam;

    /**
     * toString wraps string fields like this one in single quotes, while numbers, lists and nested
     * objects are printed bare.
     */
    @Tag(4)
    private String title;

    @Tag(5)
    private String gameName;

    @Tag(6)
    private String gameIcon;

    /**
     * Boxed Long, so an absent count is null rather than zero.
     */
    @Tag(7)
    private Long onlineCount;

    @Tag(8)
    private String des;

    @Tag(9)
    private String odsId;

    @Tag(10)
    private String subTitle;

    /**
     * The accessors getVedioUrl and setVedioUrl follow this field name, so renaming it changes the
     * public methods callers use.
     */
    @Tag(11)
    private String vedioUrl;

    @Tag(12)
    private Integer screen;

    /**
     * List of nested tag messages; a null list is left out of the serialized output.
     */
    @Tag(13)
    private List<GameTagDto> gameTags;

    @Tag(14)
    private String deliveryId;

    @Tag(15)
    private String videoId;

    /**
     * Held as a String, so the duration passes through in whatever format the producer wrote.
     */
    @Tag(16)
    private String videoDuration;

    /**
     * Nested message serialized with its own schema; when null it is omitted from the output.
     */
    @Tag(17)
    private GameDto gameDto;

    /**
     * Builds a debug string of every own field in declaration order; inherited BuryPointDto fields
     * are not included, and nested objects and lists contribute their own toString.
     */
    @Override
    public String toString() {
        return "VideoDto{" +
                "picUrl='" + picUrl + '\'' +
                ", actionType=" + actionType +
                ", actionParam='" + actionParam + '\'' +
                ", title='" + title + '\'' +
                ", gameName='" + gameName + '\'' +
                ", gameIcon='" + gameIcon + '\'' +
                ", onlineCount=" + onlineCount +
                ", des='" + des + '\'' +
                ", odsId='" + odsId + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", vedioUrl='" + vedioUrl + '\'' +
                ", screen=" + screen +
                ", gameTags=" + gameTags +
                ", deliveryId='" + deliveryId + '\'' +
                ", videoId='" + videoId + '\'' +
                ", videoDuration='" + videoDuration + '\'' +
                ", gameDto=" + gameDto +
                '}';
    }

    public String getActionParam() {
        return actionParam;
    }

    public Integer getActionType() {
        return actionType;
    }

    public String getDeliveryId() {
        return deliveryId;
    }

    public String getDes() {
        return des;
    }

    public GameDto getGameDto() {
        return gameDto;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public String getGameName() {
        return gameName;
    }

    public List<GameTagDto> getGameTags() {
        return gameTags;
    }

    public String getOdsId() {
        return odsId;
    }

    public Long getOnlineCount() {
        return onlineCount;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public Integer getScreen() {
        return screen;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getVedioUrl() {
        return vedioUrl;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setActionParam(String actionParam) {
        this.actionParam = actionParam;
    }

    public void setActionType(Integer actionType) {
        this.actionType = actionType;
    }

    public void setDeliveryId(String deliveryId) {
        this.deliveryId = deliveryId;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setGameDto(GameDto gameDto) {
        this.gameDto = gameDto;
    }

    public void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGameTags(List<GameTagDto> gameTags) {
        this.gameTags = gameTags;
    }

    public void setOdsId(String odsId) {
        this.odsId = odsId;
    }

    public void setOnlineCount(Long onlineCount) {
        this.onlineCount = onlineCount;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setScreen(Integer screen) {
        this.screen = screen;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVedioUrl(String vedioUrl) {
        this.vedioUrl = vedioUrl;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
