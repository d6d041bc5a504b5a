/*
 * Describes one message record for protostuff encoding: id and type, text and link fields, jump
 * fields, an optional list of GameDto cards, placement codes and a nested DisplayTouchDto. Every
 * field is a wrapper or reference type, so any of them can be null after a setter call. No method
 * checks or links the fields. Four String fields start as empty strings instead of null.
 */
package com.heytap.game.instant.platform.proto.response;

import com.heytap.instant.game.web.proto.card.GameDto;

import io.protostuff.Tag;

import java.util.List;

public class OperationMessage {

    // 消息唯一标识
    @Tag(1)
    private Long msgId;

    // 消息类型
    @Tag(2)
    private Integer type;

    // 消息主题
    @Tag(3)
    private String title;

    // 文字消息内容
    @Tag(4)
    private String textContent;

    // 链接内容
    @Tag(5)
    private String linkContent = "";

    // 跳转地址
    @Tag(6)
    private String jumpUrl = "";

    // 消息通知ods Id
    @Tag(7)
    private String odsId = "";

    // 消息通知接收时间
    @Tag(8)
    private Long timestamp;

    // 跳转方式
    @Tag(9)
    private Integer jumpType;

    // 消息子标题
    @Tag(10)
    private String subTitle;

    // 消息主体图片
    @Tag(11)
    private String mainBodyPic = "";

    // 游戏卡片列表
    @Tag(12)
    private List<GameDto> gameList;

    // 入口ID
    @Tag(13)
    private Long entranceId;

    // 功能入口模块
    @Tag(14)
    private Integer module;

    // 消息展示位置
    @Tag(15)
    private Integer displayLocation;

    /**
     * Tag 16 comes after the fifteen tagged fields above. Protostuff matches fields by number, so
     * giving a new field a number already in use would make older encoded data land in the wrong
     * field.
     */
    @Tag(16)
    private DisplayTouchDto displayTouchDto;


    @Override
    public String toString() {
        // Only the String fields are wrapped in quotes. A null string prints as 'null' and an
        // untouched defaulted string prints as ''. Nested objects and the game list print through
        // their own toString.
        return "OperationMessage{" +
                "msgId=" + msgId +
                ", type=" + type +
                ", title='" + title + '\'' +
                ", textContent='" + textContent + '\'' +
                ", linkContent='" + linkContent + '\'' +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", odsId='" + odsId + '\'' +
                ", timestamp=" + timestamp +
                ", jumpType=" + jumpType +
                ", subTitle='" + subTitle + '\'' +
                ", mainBodyPic='" + mainBodyPic + '\'' +
                ", gameList=" + gameList +
                ", entranceId=" + entranceId +
                ", module=" + module +
                ", displayLocation=" + displayLocation +
                ", displayTouchDto=" + displayTouchDto +
                '}';
    }


    public Integer getDisplayLocation() {
        return this.displayLocation;
    }

    public DisplayTouchDto getDisplayTouchDto() {
        return this.displayTouchDto;
    }

    public Long getEntranceId() {
        return this.entranceId;
    }

    /**
     * Hands back the stored list itself rather than a copy, so changes made through the returned
     * reference change this message and what it later encodes.
     */
    public List<GameDto> getGameList() {
        return this.gameList;
    }

    public Integer getJumpType() {
        return this.jumpType;
    }

    public String getJumpUrl() {
        // A fresh instance returns an empty string here because of the field initialiser, but the
        // value can be null once setJumpUrl(null) has been called.
        return this.jumpUrl;
    }

    /**
     * Like jumpUrl, odsId and mainBodyPic, this starts as an empty string and can only become null
     * through its setter.
     */
    public String getLinkContent() {
        return this.linkContent;
    }

    public String getMainBodyPic() {
        return this.mainBodyPic;
    }

    public Integer getModule() {
        return this.module;
    }

    /**
     * The Long wrapper can be null, and unboxing a null into a long throws NullPointerException.
     */
    public Long getMsgId() {
        return this.msgId;
    }

    public String getOdsId() {
        return this.odsId;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public String getTextContent() {
        return this.textContent;
    }

    /**
     * The value is a nullable Long wrapper, so check it before doing arithmetic on it or comparing
     * it with primitive times.
     */
    public Long getTimestamp() {
        return this.timestamp;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * The value is a nullable Integer, so compare it with equals or check for null first. Using ==
     * on boxed values compares references for values outside the small-integer cache.
     */
    public Integer getType() {
        return this.type;
    }

    public void setDisplayLocation(Integer displayLocation) {
        this.displayLocation = displayLocation;
    }

    public void setDisplayTouchDto(DisplayTouchDto displayTouchDto) {
        this.displayTouchDto = displayTouchDto;
    }

    public void setEntranceId(Long entranceId) {
        this.entranceId = entranceId;
    }

    /**
     * Keeps the caller's list reference without copying it, so later changes by the caller show up
     * in this message.
     */
    public void setGameList(List<GameDto> gameList) {
        this.gameList = gameList;
    }

    public void setJumpType(Integer jumpType) {
        this.jumpType = jumpType;
    }

    /**
     * Stores the argument exactly as given, so null replaces the empty-string default.
     */
    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setLinkContent(String linkContent) {
        this.linkContent = linkContent;
    }

    public void setMainBodyPic(String mainBodyPic) {
        this.mainBodyPic = mainBodyPic;
    }

    public void setModule(Integer module) {
        this.module = module;
    }

    public void setMsgId(Long msgId) {
        this.msgId = msgId;
    }

    public void setOdsId(String odsId) {
        this.odsId = odsId;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
