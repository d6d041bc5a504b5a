/*
 * Describes one community thread entry in a card: tribeId, a summary, the poster's nickname and
 * avatar, a thread jump type and parameter, a game icon and name, a second jump type and
 * parameter, and extra tracking and display fields. It extends BuryPointDto and declares tags 1 to
 * 15. Protostuff encodes inherited and declared fields in one message, so these tags must not
 * collide with any in BuryPointDto. The accessors are plain reads and writes.
 */
package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

/**
 * Two separate jump pairs exist: tribeThreadActionType with tribeThreadActionParam, and actionType
 * with actionParam. Each pair is read and written on its own, so setting one pair leaves the other
 * unchanged.
 */
public class TribeThreadDto extends BuryPointDto {
    /**
     * tribeId
     * 所属社群Id
     */
    @Tag(1)
    private String tribeId;
    /**
     * tribeAbstract
     * 帖子概要
     */
    @Tag(2)
    private String tribeAbstract;
    /**
     * tribeSenderNickName
     * 帖子发布用户昵称
     */
    @Tag(3)
    private String tribeSenderNickName;
    /**
     * tribeSenderAvatar
     * 帖子发布人头像Url
     */
    @Tag(4)
    private String tribeSenderAvatar;
    /**
     * tribeThreadActionParam
     * 帖子oap跳转参数
     */
    @Tag(5)
    private String tribeThreadActionParam;
    /**
     * tribeThreadActionType
     * 帖子oap跳转类型
     */
    @Tag(6)
    private Integer tribeThreadActionType;
    /**
     * gameIcon
     * 游戏图标
     */
    @Tag(7)
    private String gameIcon;
    /**
     * gameName
     * 游戏名称
     */
    @Tag(8)
    private String gameName;
    /**
     * actionType
     * 快应用跳转类型
     */
    @Tag(9)
    private Integer actionType;
    /**
     * actionParam
     * 快应用跳转参数
     */
    @Tag(10)
    private String actionParam;
    /**
     * odsId
     * 推荐出处
     */
    @Tag(11)
    private String odsId;

    /**
     * 头像标
     */
    @Tag(12)
    private String avatarTag;

    /**
     * 用户文案
     */
    @Tag(13)
    private String userDesc;

    /**
     * Tags run from 1 to 15 without gaps, so a new field should take 16 or higher.
     */
    @Tag(14)
    private String deliveryId;
    /**
     * 动画头像url
     */
    @Tag(15)
    private DynamicIconDto  dynamicIconDto;

    /**
     * Leaves every field null, including the nested dynamicIconDto.
     */
    public TribeThreadDto() {
    }

    public String getTribeId() {
        return tribeId;
    }

    public void setTribeId(String tribeId) {
        this.tribeId = tribeId;
    }

    public String getTribeAbstract() {
        return tribeAbstract;
    }

    public void setTribeAbstract(String tribeAbstract) {
        this.tribeAbstract = tribeAbstract;
    }

    public String getTribeSenderNickName() {
        return tribeSenderNickName;
    }

    public void setTribeSenderNickName(String tribeSenderNickName) {
        this.tribeSenderNickName = tribeSenderNickName;
    }

    public String getTribeSenderAvatar() {
        return tribeSenderAvatar;
    }

    public void setTribeSenderAvatar(String tribeSenderAvatar) {
        this.tribeSenderAvatar = tribeSenderAvatar;
    }

    public String getTribeThreadActionParam() {
        return tribeThreadActionParam;
    }

    public void setTribeThreadActionParam(String tribeThreadActionParam) {
        this.tribeThreadActionParam = tribeThreadActionParam;
    }

    /**
     * This is an Integer, so a missing jump type returns null. Unboxing it into an int would throw
     * NullPointerException.
     */
    public Integer getTribeThreadActionType() {
        return tribeThreadActionType;
    }

    public void setTribeThreadActionType(Integer tribeThreadActionType) {
        this.tribeThreadActionType = tribeThreadActionType;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public Integer getActionType() {
        return actionType;
    }

    public void setActionType(Integer actionType) {
        this.actionType = actionType;
    }

    public String getActionParam() {
        return actionParam;
    }

    public void setActionParam(String actionParam) {
        this.actionParam = actionParam;
    }

    public String getOdsId() {
        return odsId;
    }

    public void setOdsId(String odsId) {
        this.odsId = odsId;
    }

    public String getAvatarTag() {
        return avatarTag;
    }

    public void setAvatarTag(String avatarTag) {
        this.avatarTag = avatarTag;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public String getDeliveryId() {
        return deliveryId;
    }

    public void setDeliveryId(String deliveryId) {
        this.deliveryId = deliveryId;
    }

    /**
     * Returns the nested object itself, so changes made through it alter this DTO.
     */
    public DynamicIconDto getDynamicIconDto() {
        return dynamicIconDto;
    }

    public void setDynamicIconDto(DynamicIconDto dynamicIconDto) {
        this.dynamicIconDto = dynamicIconDto;
    }

    @Override
    public String toString() {
        // Prints only the fifteen fields declared here; fields inherited from BuryPointDto do not
        // appear. dynamicIconDto is printed through its own toString.
        return "TribeThreadDto{" +
                "tribeId='" + tribeId + '\'' +
                ", tribeAbstract='" + tribeAbstract + '\'' +
                ", tribeSenderNickName='" + tribeSenderNickName + '\'' +
                ", tribeSenderAvatar='" + tribeSenderAvatar + '\'' +
                ", tribeThreadActionParam='" + tribeThreadActionParam + '\'' +
                ", tribeThreadActionType=" + tribeThreadActionType +
                ", gameIcon='" + gameIcon + '\'' +
                ", gameName='" + gameName + '\'' +
                ", actionType=" + actionType +
                ", actionParam='" + actionParam + '\'' +
                ", odsId='" + odsId + '\'' +
                ", avatarTag='" + avatarTag + '\'' +
                ", userDesc='" + userDesc + '\'' +
                ", deliveryId='" + deliveryId + '\'' +
                ", dynamicIconDto=" + dynamicIconDto +
                '}';
    }
}
