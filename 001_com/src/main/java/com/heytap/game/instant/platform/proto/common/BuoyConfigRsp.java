/*
 * Describes a floating buoy entry as a protostuff message: its image URLs for normal and dark
 * mode, a jump URL and jump type, a title and description, whether it may be closed, its type and
 * several IDs. The class is extended by BuoyGameConfigRsp, which adds tags from 51 up, so tags
 * here must stay clear of that range. Every field is reached only through plain getters and
 * setters, and none of them checks its value.
 */
package com.heytap.game.instant.platform.proto.common;

import io.protostuff.Tag;

public class BuoyConfigRsp {
    /**
     * Primitive long, so an unset content ID reads as 0.
     */
    @Tag(5)
    private long buoyContentId;

    /**
     * A second primitive long content ID under tag 12; it also reads 0 when unset, and nothing
     * here links it to buoyContentId.
     */
    @Tag(12)
    private long buoyContentIdV2;

    /**
     * 暗黑模式的浮标图片url
     */
    @Tag(8)
    private String darkPicUrl;

    /**
     * 浮标ID
     */
    @Tag(11)
    private String deliveryId;

    /**
     * 浮标描述
     */
    @Tag(3)
    private String desc;

    /**
     * 是否可以关闭
     * 0不可以，1可以
     */
    @Tag(6)
    private int enableClose;

    /**
     * 浮标关联的实验项目id
     */
    @Tag(9)
    private String expItemId;

    /**
     * 跳转类型：0．普通跳转，1．游戏跳转
     */
    @Tag(4)
    private int jumpType;

    /**
     * 浮标跳转url
     */
    @Tag(1)
    private String jumpUrl;

    /**
     * 浮标图片url
     */
    @Tag(2)
    private String picUrl;

    /**
     * 浮标title
     */
    @Tag(10)
    private String title;

    /**
     * 浮标类型
     * 1有效框架浮标，8游戏不可透传浮标，9游戏可透传浮标
     */
    @Tag(7)
    private int type;

    public long getBuoyContentId() {
        return buoyContentId;
    }

    public long getBuoyContentIdV2() {
        return buoyContentIdV2;
    }

    public String getDarkPicUrl() {
        return darkPicUrl;
    }

    public String getDeliveryId() {
        return deliveryId;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Returns the raw int; the field's note gives 0 as not closable and 1 as closable, and no
     * other value is rejected here.
     */
    public int getEnableClose() {
        return enableClose;
    }

    public String getExpItemId() {
        return expItemId;
    }

    /**
     * Returns the raw jump type with no check against the two documented values 0 and 1.
     */
    public int getJumpType() {
        return jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the type as sent; setType accepts any int, not only the documented 1, 8 and 9.
     */
    public int getType() {
        return type;
    }

    public void setBuoyContentId(long buoyContentId) {
        this.buoyContentId = buoyContentId;
    }

    public void setBuoyContentIdV2(long buoyContentIdV2) {
        this.buoyContentIdV2 = buoyContentIdV2;
    }

    public void setDarkPicUrl(String darkPicUrl) {
        this.darkPicUrl = darkPicUrl;
    }

    public void setDeliveryId(String deliveryId) {
        this.deliveryId = deliveryId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEnableClose(int enableClose) {
        this.enableClose = enableClose;
    }

    public void setExpItemId(String expItemId) {
        this.expItemId = expItemId;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints the fields starting at jumpUrl; the subclass's toString appends this text after
        // its own fields.
        return "BuoyConfigRsp{" +
                "jumpUrl='" + jumpUrl + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", desc='" + desc + '\'' +
                ", jumpType=" + jumpType +
                ", buoyContentId=" + buoyContentId +
                ", enableClose=" + enableClose +
                ", type=" + type +
                ", darkPicUrl='" + darkPicUrl + '\'' +
                ", expItemId='" + expItemId + '\'' +
                ", title='" + title + '\'' +
                ", deliveryId='" + deliveryId + '\'' +
                ", buoyContentIdV2='" + buoyContentIdV2 + '\'' +
                '}';
    }
}
