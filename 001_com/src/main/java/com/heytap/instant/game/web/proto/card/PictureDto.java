/*
 * Describes one picture item for a card, extending BuryPointDto: image URLs with size metadata, a
 * click action given as a type code plus a parameter string, text such as title, subtitle and
 * description, game name, icon, tags and summary, corner markers, a dynamic icon, an online count
 * and ids for content and delivery. Each field is a protostuff field with a plain getter and
 * setter, and toString prints all twenty-three declared fields in tag order.
 */
package com.heytap.instant.game.web.proto.card;

import com.heytap.instant.game.web.proto.cornerMarker.CornerMarkerDto;

import io.protostuff.Tag;

import java.util.List;

/**
 * 图片
 */
public class PictureDto extends BuryPointDto {
    /**
     * Tags here begin at 1, so they must stay distinct from any tag BuryPointDto declares, since
     * protostuff writes inherited and declared fields into one message.
     */
    @Tag(1)
    private String picUrl;

    /**
     * actionType and actionParam are independent fields; nothing here checks that one is set when
     * the other is.
     */
    @Tag(2)
    private Integer actionType;

    @Tag(3)
    private String actionParam;

    @Tag(4)
    private String title;

    @Tag(5)
    private String gameName;

    @Tag(6)
    private String gameIcon;

    @Tag(7)
    private String des;

    /**
     * onlineCount is a Long, so an absent count stays null, not 0; code that sums or compares it
     * must handle null.
     */
    @Tag(8)
    private Long onlineCount;

    @Tag(9)
    private String odsId;

    @Tag(10)
    private String subTitle;

    /**
     * gameTags and cornerMarkers are stored by reference as passed to their setters, so later
     * changes to those lists show up in this item.
     */
    @Tag(11)
    private List<GameTagDto> gameTags;

    @Tag(12)
    private String immersionPicUrl;

    @Tag(13)
    private String deliveryId;

    @Tag(14)
    private List<CornerMarkerDto> cornerMarkers;

    /**
     * No field here uses tags 15 or 16; any new field needs a number not yet used in this class or
     * its parent.
     */
    @Tag(17)
    private String apkGuideJump;

    /**
     * 游戏基础图
     */
    @Tag(18)
    private String basePic;

    @Tag(19)
    private  String mainBodyPic;

    /**
     * pictureMeta carries its own URL, width and height, separate from picUrl; nothing here keeps
     * the two URLs in step.
     */
    @Tag(20)
    private PictureMetaDto pictureMeta;

    @Tag(21)
    private DynamicIconDto dynamicIconDto;

    /**
     * contentId is a Long here, whereas MyGameSubPageReq holds contentId as a String, so moving a
     * value between them needs a conversion.
     */
    @Tag(22)
    private Long contentId;

    @Tag(23)
    private String gameSummary;

    @Tag(24)
    private String colorRenderValue;

    /**
     * showPlayButton is a boxed Boolean with three states: true, false, or null when never set;
     * testing it directly in a condition throws NullPointerException on null, so check for null
     * first.
     */
    @Tag(25)
    private Boolean showPlayButton;

    @Override
    public String toString() {
        return "PictureDto{" +
                "picUrl='" + picUrl + '\'' +
                ", actionType=" + actionType +
                ", actionParam='" + actionParam + '\'' +
                ", title='" + title + '\'' +
                ", gameName='" + gameName + '\'' +
                ", gameIcon='" + gameIcon + '\'' +
                ", des='" + des + '\'' +
                ", onlineCount=" + onlineCount +
                ", odsId='" + odsId + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", gameTags=" + gameTags +
                ", immersionPicUrl='" + immersionPicUrl + '\'' +
                ", deliveryId='" + deliveryId + '\'' +
                ", cornerMarkers=" + cornerMarkers +
                ", apkGuideJump='" + apkGuideJump + '\'' +
                ", basePic='" + basePic + '\'' +
                ", mainBodyPic='" + mainBodyPic + '\'' +
                ", pictureMeta=" + pictureMeta +
                ", dynamicIconDto=" + dynamicIconDto +
                ", contentId=" + contentId +
                ", gameSummary='" + gameSummary + '\'' +
                ", colorRenderValue='" + colorRenderValue + '\'' +
                ", showPlayButton=" + showPlayButton +
                '}';
    }

    public String getActionParam() {
        return actionParam;
    }

    public Integer getActionType() {
        return actionType;
    }

    public String getApkGuideJump() {
        return apkGuideJump;
    }

    public String getBasePic() {
        return basePic;
    }

    public String getColorRenderValue() {
        return colorRenderValue;
    }

    public Long getContentId() {
        return contentId;
    }

    public List<CornerMarkerDto> getCornerMarkers() {
        return cornerMarkers;
    }

    public String getDeliveryId() {
        return deliveryId;
    }

    public String getDes() {
        return des;
    }

    public DynamicIconDto getDynamicIconDto() {
        return dynamicIconDto;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGameSummary() {
        return gameSummary;
    }

    public List<GameTagDto> getGameTags() {
        return gameTags;
    }

    public String getImmersionPicUrl() {
        return immersionPicUrl;
    }

    public String getMainBodyPic() {
        return mainBodyPic;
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

    public PictureMetaDto getPictureMeta() {
        return pictureMeta;
    }

    public Boolean getShowPlayButton() {
        return showPlayButton;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setActionParam(String actionParam) {
        this.actionParam = actionParam;
    }

    public void setActionType(Integer actionType) {
        this.actionType = actionType;
    }

    public void setApkGuideJump(String apkGuideJump) {
        this.apkGuideJump = apkGuideJump;
    }

    public void setBasePic(String basePic) {
        this.basePic = basePic;
    }

    public void setColorRenderValue(String colorRenderValue) {
        this.colorRenderValue = colorRenderValue;
    }

    public void setContentId(Long contentId) {
        this.contentId = contentId;
    }

    public void setCornerMarkers(List<CornerMarkerDto> cornerMarkers) {
        this.cornerMarkers = cornerMarkers;
    }

    public void setDeliveryId(String deliveryId) {
        this.deliveryId = deliveryId;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setDynamicIconDto(DynamicIconDto dynamicIconDto) {
        this.dynamicIconDto = dynamicIconDto;
    }

    public void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGameSummary(String gameSummary) {
        this.gameSummary = gameSummary;
    }

    public void setGameTags(List<GameTagDto> gameTags) {
        this.gameTags = gameTags;
    }

    public void setImmersionPicUrl(String immersionPicUrl) {
        this.immersionPicUrl = immersionPicUrl;
    }

    public void setMainBodyPic(String mainBodyPic) {
        this.mainBodyPic = mainBodyPic;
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

    public void setPictureMeta(PictureMetaDto pictureMeta) {
        this.pictureMeta = pictureMeta;
    }

    public void setShowPlayButton(Boolean showPlayButton) {
        this.showPlayButton = showPlayButton;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
