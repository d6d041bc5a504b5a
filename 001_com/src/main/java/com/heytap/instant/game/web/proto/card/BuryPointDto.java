/*
 * Carries a card's tracking fields as a plain holder: callers fill it through the setters,
 * protostuff writes each field under its @Tag number, and the getters read the values back.
 */
package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

/**
 * 卡片埋点字段
 */
public class BuryPointDto {

    @Tag(100)
    private long vId;

    @Tag(101)
    private String pkgName;

    @Tag(102)
    private String contentOdsId;

    @Tag(103)
    private String srcKey;

    @Tag(104)
    private long appId;

    @Tag(105)
    private String expItemId;

    /**
     * Keeps the lower-case v so JavaBeans introspection names the property vId; a getVId/setVId
     * pair would expose it as VId instead.
     */
    public void setvId(long vId) {
        this.vId = vId;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setContentOdsId(String contentOdsId) {
        this.contentOdsId = contentOdsId;
    }

    public void setSrcKey(String srcKey) {
        this.srcKey = srcKey;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public void setExpItemId(String expItemId) {
        this.expItemId = expItemId;
    }

    public long getvId() {
        return vId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getContentOdsId() {
        return contentOdsId;
    }

    public String getSrcKey() {
        return srcKey;
    }

    public long getAppId() {
        return appId;
    }

    public String getExpItemId() {
        return expItemId;
    }

    @Override
    public String toString() {
        return "BuryPointDto{" +
                "vId=" + vId +
                ", pkgName='" + pkgName + '\'' +
                ", contentOdsId='" + contentOdsId + '\'' +
                ", srcKey='" + srcKey + '\'' +
                ", appId=" + appId +
                '}';
    }
}
