/*
 * Holds one card's data as a plain mutable bean: each field is private and has a getter and setter
 * that read or store it unchanged, with no validation, defaults or copying. It carries the same
 * fourteen values as WidgetVO under camelCase names. It adds an account-bond URL, the instant_card
 * block, packageName and minPlatCode. cardId is typed Object and has two setters, so whoever reads
 * it must cast what was stored. toString reports only the fourteen shared values.
 */
package com.heytap.cdo.jits.domain.dto.widget;

import java.util.List;

/**
 * 原card信息
 *
 */
public class WidgetTransDto {
    private Long instantId;

    /**
     * Declared Object so it can take a Long from setCardId(Long) or any other value from
     * setCardId(Object). getCardId returns it untyped, so a caller expecting a Long must cast, and
     * that cast throws ClassCastException if another type was stored.
     */
    private Object cardId;
    /**
     * toString does not print this field, nor any field from instantCardUrl through minPlatCode,
     * so log text built from toString never shows these values.
     */
    private String accountBondUrl;

    private Integer serviceId;
    /**
     * 卡片服务描述
     **/
    private String serviceDesc;
    /**
     * 一级分类
     **/
    private Integer firstCategoryId;
    //二级分类
    private Integer secondCategoryId;
    /**
     * 提供方 用户名
     **/
    private String username;
    /**
     * 卡片标题
     **/
    private String cardTitle;
    /**
     * 卡片模式 1 大卡 2 小卡
     **/
    private Integer cardType;
    /**
     * Raw List with no element type. The setter keeps the caller's list reference and the getter
     * returns that same list, so a change made through either side is seen by both.
     */
    private List serviceTrigger;

    private String onewordDesc;
    /**
     * 卡片版本
     **/
    private Long cardVersionId;
    /**
     * // 最小可用OS版本号 （ROM版本）
     **/
    private String osVersion;
    /**
     * // 预览图
     **/
    private String previewImg;

    /** =========== 【instant_card 信息】 ============= **/

    /**
     * 卡片预览图
     **/
    private String instantCardUrl;
    /**
     * 小卡 打开 url
     **/
    private String instantUrl;
    /**
     * 快服务详情页设置地址
     **/
    private String instantSettingUrl;
    /**
     * instant_provider 表 的 id
     */
    private String instantProviderId;
    /**
     * instant_provider 表的 name
     **/
    private String instantProviderName;

    private String packageName;

    /**
     * Boxed Integer, like serviceId and the category ids, so an unset value stays null, and
     * unboxing it into an int throws NullPointerException.
     */
    private Integer minPlatCode;

    public String getAccountBondUrl() {
        return accountBondUrl;
    }

    public Object getCardId() {
        return cardId;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public Integer getCardType() {
        return cardType;
    }

    public Long getCardVersionId() {
        return cardVersionId;
    }

    public Integer getFirstCategoryId() {
        return firstCategoryId;
    }

    public String getInstantCardUrl() {
        return instantCardUrl;
    }

    public Long getInstantId() {
        return instantId;
    }

    public String getInstantProviderId() {
        return instantProviderId;
    }

    public String getInstantProviderName() {
        return instantProviderName;
    }

    public String getInstantSettingUrl() {
        return instantSettingUrl;
    }

    public String getInstantUrl() {
        return instantUrl;
    }

    public Integer getMinPlatCode() {
        return minPlatCode;
    }

    public String getOnewordDesc() {
        return onewordDesc;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPreviewImg() {
        return previewImg;
    }

    public Integer getSecondCategoryId() {
        return secondCategoryId;
    }

    public String getServiceDesc() {
        return serviceDesc;
    }

    public Integer getServiceId() {
        return serviceId;
    }

    public List getServiceTrigger() {
        return serviceTrigger;
    }

    public String getUsername() {
        return username;
    }

    public void setAccountBondUrl(String accountBondUrl) {
        this.accountBondUrl = accountBondUrl;
    }

    /**
     * The compiler chooses this overload for any argument whose static type is not Long or long.
     * For example, setCardId(5) boxes to Integer 5 and lands here, and the Integer is stored
     * without conversion.
     */
    public void setCardId(Object cardId) {
        this.cardId = cardId;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public void setCardType(Integer cardType) {
        this.cardType = cardType;
    }

    public void setCardVersionId(Long cardVersionId) {
        this.cardVersionId = cardVersionId;
    }

    public void setFirstCategoryId(Integer firstCategoryId) {
        this.firstCategoryId = firstCategoryId;
    }

    public void setInstantCardUrl(String instantCardUrl) {
        this.instantCardUrl = instantCardUrl;
    }

    public void setInstantId(Long instantId) {
        this.instantId = instantId;
    }

    public void setInstantProviderId(String instantProviderId) {
        this.instantProviderId = instantProviderId;
    }

    public void setInstantProviderName(String instantProviderName) {
        this.instantProviderName = instantProviderName;
    }

    public void setInstantSettingUrl(String instantSettingUrl) {
        this.instantSettingUrl = instantSettingUrl;
    }

    public void setInstantUrl(String instantUrl) {
        this.instantUrl = instantUrl;
    }

    public void setMinPlatCode(Integer minPlatCode) {
        this.minPlatCode = minPlatCode;
    }

    public void setOnewordDesc(String onewordDesc) {
        this.onewordDesc = onewordDesc;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPreviewImg(String previewImg) {
        this.previewImg = previewImg;
    }

    public void setSecondCategoryId(Integer secondCategoryId) {
        this.secondCategoryId = secondCategoryId;
    }

    public void setServiceDesc(String serviceDesc) {
        this.serviceDesc = serviceDesc;
    }

    public void setServiceId(Integer serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceTrigger(List serviceTrigger) {
        this.serviceTrigger = serviceTrigger;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Concatenates the fourteen shared fields in declaration order, leaving out accountBondUrl.
     * Nulls print as null, and the String fields and serviceTrigger are wrapped in single quotes,
     * so an unset title gives cardTitle='null' and a list [a, b] gives serviceTrigger='[a, b]'.
     */
    @Override
    public String toString() {
        return "WidgetTransDto{" +
                "instantId=" + instantId +
                ", cardId=" + cardId +
                ", serviceId=" + serviceId +
                ", serviceDesc='" + serviceDesc + '\'' +
                ", firstCategoryId=" + firstCategoryId +
                ", secondCategoryId=" + secondCategoryId +
                ", username='" + username + '\'' +
                ", cardTitle='" + cardTitle + '\'' +
                ", cardType=" + cardType +
                ", serviceTrigger='" + serviceTrigger + '\'' +
                ", onewordDesc='" + onewordDesc + '\'' +
                ", cardVersionId=" + cardVersionId +
                ", osVersion='" + osVersion + '\'' +
                ", previewImg='" + previewImg + '\'' +
                '}';
    }

    /**
     * Picked for a Long argument or a long that boxes to Long, as in setCardId(5L). Because
     * setCardId(5) stores an Integer instead, the two calls leave values that are not equal() to
     * each other.
     */
    public void setCardId(Long cardId) {
        this.cardId = cardId;
    }
}
