package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

/**
 * 卡片基类。Cards arrive in lists typed by this base class and are told apart with instanceof, so
 * the class is abstract: protostuff then writes the concrete card type with each element. Tags 1
 * to 50 belong to this class; subclasses start at 51.
 */
public abstract class BaseCardDto {

    @Tag(1)
    private Long cardId;

    /**
     * 卡片编码
     */
    @Tag(2)
    private Integer code;

    @Tag(3)
    private String title;

    @Tag(4)
    private String subTitle;

    @Tag(5)
    private Long pageId;

    @Tag(6)
    private String odsId;

    @Tag(7)
    private String expItemId;

    @Tag(8)
    private String entranceId;

    @Tag(9)
    private Integer contentType;

    @Override
    public String toString() {
        return "BaseCardDto{" +
                "cardId=" + cardId +
                ", code=" + code +
                ", title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", pageId=" + pageId +
                ", odsId='" + odsId + '\'' +
                ", expItemId='" + expItemId + '\'' +
                ", entranceId='" + entranceId + '\'' +
                ", contentType=" + contentType +
                '}';
    }

    public Long getCardId() {
        return cardId;
    }

    public Integer getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public Long getPageId() {
        return pageId;
    }

    public String getOdsId() {
        return odsId;
    }

    public String getExpItemId() {
        return expItemId;
    }

    public String getEntranceId() {
        return entranceId;
    }

    public Integer getContentType() {
        return contentType;
    }
}
