/*
 * Plain mutable holder for a card listing: instant id, the listed card ids, service id and
 * description, two category ids, a user name, card title and type, service triggers, a one-line
 * description, the card version id, an OS version string and a preview image. Unlike the tagged
 * DTOs in this package it has no serialization annotations and mixes snake_case fields with
 * camelCase ones. Each accessor reads or writes one field directly, and toString prints all 14
 * fields.
 */
package com.heytap.cdo.jits.domain.dto.widget;

import java.util.List;

public class WidgetOfflineVO {

    private Long instant_id;
    /**
     * 上架卡片id
     */
    private List card_id;
    /**
     * service_id and both category ids are Integer, while WidgetServiceDto keeps the matching ids
     * as Long, so copying between the two needs an explicit narrowing conversion.
     */
    private Integer service_id;
    private String service_desc;
    private Integer first_category_id;
    private Integer second_category_id;
    private String user_name;
    private String card_title;
    private Integer card_type;
    /**
     * Also a raw List, unlike the typed List<WidgetTriggerDto> in WidgetDto, so its elements come
     * back as Object.
     */
    private List service_trigger;
    private String oneword_desc;
    // 上架卡片的版本 id
    private Long cardVersionId;
    // 系统版本信息
    private String osVersion;
    // 预览图
    private String previewImg;

    public Long getCardVersionId() {
        return cardVersionId;
    }

    /**
     * card_id is a raw List: nothing checks its element type at compile time, so code reading ids
     * from it must cast each element, and a wrong element type fails only at that cast.
     */
    public List getCard_id() {
        return card_id;
    }

    public String getCard_title() {
        return card_title;
    }

    public Integer getCard_type() {
        return card_type;
    }

    public Integer getFirst_category_id() {
        return first_category_id;
    }

    public Long getInstant_id() {
        return instant_id;
    }

    public String getOneword_desc() {
        return oneword_desc;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPreviewImg() {
        return previewImg;
    }

    public Integer getSecond_category_id() {
        return second_category_id;
    }

    public String getService_desc() {
        return service_desc;
    }

    public Integer getService_id() {
        return service_id;
    }

    public List getService_trigger() {
        return service_trigger;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setCardVersionId(Long cardVersionId) {
        this.cardVersionId = cardVersionId;
    }

    /**
     * Accepts any List and stores the caller's instance, so later changes to that list show here.
     */
    public void setCard_id(List card_id) {
        this.card_id = card_id;
    }

    public void setCard_title(String card_title) {
        this.card_title = card_title;
    }

    public void setCard_type(Integer card_type) {
        this.card_type = card_type;
    }

    public void setFirst_category_id(Integer first_category_id) {
        this.first_category_id = first_category_id;
    }

    public void setInstant_id(Long instant_id) {
        this.instant_id = instant_id;
    }

    public void setOneword_desc(String oneword_desc) {
        this.oneword_desc = oneword_desc;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPreviewImg(String previewImg) {
        this.previewImg = previewImg;
    }

    public void setSecond_category_id(Integer second_category_id) {
        this.second_category_id = second_category_id;
    }

    public void setService_desc(String service_desc) {
        this.service_desc = service_desc;
    }

    public void setService_id(Integer service_id) {
        this.service_id = service_id;
    }

    public void setService_trigger(List service_trigger) {
        this.service_trigger = service_trigger;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    @Override
    public String toString() {
        // Fields appear in declaration order, with string values and service_trigger wrapped in
        // single quotes.
        return "WidgetVO{" +
                "instant_id=" + instant_id +
                ", card_id=" + card_id +
                ", service_id=" + service_id +
                ", service_desc='" + service_desc + '\'' +
                ", first_category_id=" + first_category_id +
                ", second_category_id=" + second_category_id +
                ", user_name='" + user_name + '\'' +
                ", card_title='" + card_title + '\'' +
                ", card_type=" + card_type +
                ", service_trigger='" + service_trigger + '\'' +
                ", oneword_desc='" + oneword_desc + '\'' +
                ", cardVersionId=" + cardVersionId +
                ", osVersion='" + osVersion + '\'' +
                ", previewImg='" + previewImg + '\'' +
                '}';
    }
}
