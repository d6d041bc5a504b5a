/*
 * Holds the same fourteen card values as WidgetTransDto in a plain mutable bean with nothing
 * beyond accessors and toString. Most fields and accessors use snake_case, such as getCard_id and
 * setUser_name, while cardVersionId, osVersion and previewImg stay camelCase. Under JavaBeans
 * naming the accessors expose properties card_id, user_name and so on, so any mapping by property
 * name must use these spellings, not cardId or username.
 */
package com.heytap.cdo.jits.domain.dto.widget;

import java.util.List;

public class WidgetVO {

    private Long instant_id;

    /**
     * Typed Long, unlike WidgetTransDto's Object cardId, so only a Long can be stored here. An
     * Integer card id from the other class must be converted before setCard_id will accept it.
     */
    private Long card_id;

    private Integer service_id;
    /**
     * 卡片服务描述
     **/
    private String service_desc;
    /**
     * 一级分类
     **/
    private Integer first_category_id;
    //二级分类
    private Integer second_category_id;
    /**
     * 提供方 用户名
     **/
    private String user_name;
    /**
     * 卡片标题
     **/
    private String card_title;
    /**
     * 卡片模式 1 大卡 2 小卡
     **/
    private Integer card_type;
    /**
     * Raw List kept by reference: setService_trigger stores the caller's list and
     * getService_trigger returns that same object.
     */
    private List service_trigger;

    private String oneword_desc;
    /**
     * 卡片版本
     **/
    private Long cardVersionId;
    /**
     * # 最小可用OS版本号 （ROM版本）
     **/
    private String osVersion;
    /**
     * # 预览图
     **/
    private String previewImg;

    public Long getCardVersionId() {
        return cardVersionId;
    }

    public Long getCard_id() {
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

    public void setCard_id(Long card_id) {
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

    /**
     * Prints every field in declaration order under its field name. service_trigger is
     * single-quoted like the strings, so an empty list shows as service_trigger='[]' and a null
     * one as service_trigger='null'.
     */
    @Override
    public String toString() {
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
