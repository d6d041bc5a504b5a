/*
 * Plain mutable bean describing a card and its package: identifiers, name, path and description,
 * the package url with its md5 and header md5, several further urls, feature and scene strings, a
 * size and an instant version id. Unlike the tagged classes beside it, it carries no protostuff
 * tags and no validation annotations. Every field is an object type, so each starts as null until
 * set.
 */
package com.heytap.cdo.jits.domain.dto.widget;

public class Card {

    /**
     * Numeric fields use boxed Long so that an absent value can be null; unboxing a null into a
     * long throws NullPointerException.
     */
    private Long cardId;

    private Long cardVersionId;

    private String name;

    private String path;

    private String desc;

    private String md5;

    private String headerMd5;

    private String component;

    private String url;

    private String settingUrl;

    private String accountBondUrl;

    private String features;

    private String applicableScene;

    /**
     * size is also a Long and may be null; this class fixes no unit or range for it.
     */
    private Long size;

    private String homeUrl;

    private Long instantVersionId;

    @Override
    public String toString() {
        // Lists all sixteen fields in declaration order; strings are quoted, numbers are not, and
        // null values print as null.
        return "Card{" +
                "cardId=" + cardId +
                ", cardVersionId=" + cardVersionId +
                ", name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", desc='" + desc + '\'' +
                ", md5='" + md5 + '\'' +
                ", headerMd5='" + headerMd5 + '\'' +
                ", component='" + component + '\'' +
                ", url='" + url + '\'' +
                ", settingUrl='" + settingUrl + '\'' +
                ", accountBondUrl='" + accountBondUrl + '\'' +
                ", features='" + features + '\'' +
                ", applicableScene='" + applicableScene + '\'' +
                ", size=" + size +
                ", homeUrl='" + homeUrl + '\'' +
                ", instantVersionId=" + instantVersionId +
                '}';
    }

    /**
     * Accessors store and return the references as given, with no copying, trimming or checks, so
     * every setter accepts null and empty strings alike.
     */
    public String getAccountBondUrl() {
        return accountBondUrl;
    }

    public String getApplicableScene() {
        return applicableScene;
    }

    public Long getCardId() {
        return cardId;
    }

    public Long getCardVersionId() {
        return cardVersionId;
    }

    public String getComponent() {
        return component;
    }

    public String getDesc() {
        return desc;
    }

    public String getFeatures() {
        return features;
    }

    public String getHeaderMd5() {
        return headerMd5;
    }

    public String getHomeUrl() {
        return homeUrl;
    }

    public Long getInstantVersionId() {
        return instantVersionId;
    }

    public String getMd5() {
        return md5;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getSettingUrl() {
        return settingUrl;
    }

    public Long getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public void setAccountBondUrl(String accountBondUrl) {
        this.accountBondUrl = accountBondUrl;
    }

    public void setApplicableScene(String applicableScene) {
        this.applicableScene = applicableScene;
    }

    public void setCardId(Long cardId) {
        this.cardId = cardId;
    }

    public void setCardVersionId(Long cardVersionId) {
        this.cardVersionId = cardVersionId;
    }

    public void setComponent(String component) {
        this.component = component;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    public void setHeaderMd5(String headerMd5) {
        this.headerMd5 = headerMd5;
    }

    public void setHomeUrl(String homeUrl) {
        this.homeUrl = homeUrl;
    }

    public void setInstantVersionId(Long instantVersionId) {
        this.instantVersionId = instantVersionId;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSettingUrl(String settingUrl) {
        this.settingUrl = settingUrl;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
