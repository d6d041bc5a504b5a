/*
 * Request context sent by a client: a platform code, a mobile number, an OS code, a region, a
 * language and five reserved string slots. Its protostuff tags run from 6 to 15. The class also
 * implements Serializable, so Java serialization can carry it too, checked against its declared
 * serialVersionUID. All values pass through the accessors unchanged.
 */
package com.heytap.cdo.instant.jits.domain.dto;

import io.protostuff.Tag;

import java.io.Serializable;

public class InstantReqParam implements Serializable {

    /**
     * Java deserialization compares this value with the one stored in the stream. Changing it
     * makes instances serialized earlier fail with an InvalidClassException.
     */
    private static final long serialVersionUID = -6942623030620451859L;

    /**
     * app平台code
     */
    @Tag(6)
    private String platCode;

    /**
     * 用户手机号
     */
    @Tag(7)
    private String mobile;

    /**
     * 用户操作平台
     */
    @Tag(8)
    private int os;

    /**
     * 地域信息
     */
    @Tag(9)
    private String region;

    /**
     * 语言信息
     */
    @Tag(10)
    private String lang;

    /**
     * 预留字段1
     */
    @Tag(11)
    private String attr1;

    /**
     * 预留字段2
     */
    @Tag(12)
    private String attr2;

    /**
     * 预留字段3
     */
    @Tag(13)
    private String attr3;

    /**
     * 预留字段4
     */
    @Tag(14)
    private String attr4;

    /**
     * 预留字段5
     */
    @Tag(15)
    private String attr5;

    /**
     * Quotes each string field, so a null field prints as 'null'; os prints as a bare number.
     */
    @Override
    public String toString() {
        return "InstantReqParam{" +
                "platCode='" + platCode + '\'' +
                ", mobile='" + mobile + '\'' +
                ", os=" + os +
                ", region='" + region + '\'' +
                ", lang='" + lang + '\'' +
                ", attr1='" + attr1 + '\'' +
                ", attr2='" + attr2 + '\'' +
                ", attr3='" + attr3 + '\'' +
                ", attr4='" + attr4 + '\'' +
                ", attr5='" + attr5 + '\'' +
                '}';
    }

    /**
     * The attr1 to attr5 accessors only store and return strings, and nothing in this class gives
     * them a meaning.
     */
    public String getAttr1() {
        return attr1;
    }

    public String getAttr2() {
        return attr2;
    }

    public String getAttr3() {
        return attr3;
    }

    public String getAttr4() {
        return attr4;
    }

    public String getAttr5() {
        return attr5;
    }

    public String getLang() {
        return lang;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Returns 0 when unset, because os is a primitive int.
     */
    public int getOs() {
        return os;
    }

    public String getPlatCode() {
        return platCode;
    }

    public String getRegion() {
        return region;
    }

    public void setAttr1(String attr1) {
        this.attr1 = attr1;
    }

    public void setAttr2(String attr2) {
        this.attr2 = attr2;
    }

    public void setAttr3(String attr3) {
        this.attr3 = attr3;
    }

    public void setAttr4(String attr4) {
        this.attr4 = attr4;
    }

    public void setAttr5(String attr5) {
        this.attr5 = attr5;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public void setPlatCode(String platCode) {
        this.platCode = platCode;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
