/*
 * Holds the parameters of one request: four named strings, one int and five numbered attribute
 * strings, with plain getters and setters and no checks or derived values. Each field has a
 * protostuff tag from 6 to 15, which fixes its field number in that encoding. The class also
 * supports Java serialization with a pinned version id.
 */
package com.heytap.cdo.jits.domain.dto;

import io.protostuff.Tag;

import java.io.Serializable;

public class InstantReqParam implements Serializable {

    /**
     * This id is pinned so Java-serialized instances stay readable after compatible field changes;
     * changing it makes previously serialized data fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = -6942623030620451859L;

    /**
     * protostuff identifies fields by these tag numbers, not by name, so renumbering or reusing a
     * tag breaks compatibility with data written under the old numbering.
     */
    @Tag(6)
    private String platCode;

    @Tag(7)
    private String mobile;

    /**
     * This field is a primitive, so an instance whose setOs was never called reports 0 rather than
     * null, and an unset value looks the same as a real 0.
     */
    @Tag(8)
    private int os;

    @Tag(9)
    private String region;

    @Tag(10)
    private String lang;

    @Tag(11)
    private String attr1;

    @Tag(12)
    private String attr2;

    @Tag(13)
    private String attr3;

    @Tag(14)
    private String attr4;

    @Tag(15)
    private String attr5;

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

    @Override
    public String toString() {
        // Prints every field in declaration order; strings are quoted and null ones appear as the
        // text null, e.g. region='null', while os prints unquoted, e.g. os=0.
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
}
