/*
 * Carries a client device's identity, build, app-version and locale details as a mutable bean
 * whose fields protostuff serializes by the numbers in their @Tag annotations. Callers fill it
 * through the setters and read it back through the getters. No field is checked, defaulted or
 * derived, so strings stay null and numbers stay zero until they are set. toString renders every
 * field for logging and quotes the string ones.
 */
package com.heytap.cdo.instant.jits.domain.dto;

import io.protostuff.Tag;

public class ClientMetaJits {

    /**
     * Tag numbers here run from 6 through 20 in field order. They, not the field names or their
     * order, identify each value in serialized data, so renumbering or reusing one breaks reading
     * of data written with the old numbers.
     */
    @Tag(6)
    private String imei;

    @Tag(7)
    private String sign;

    @Tag(8)
    private String brand;

    @Tag(9)
    private String model;

    /**
     * Primitive, so an unset value reads as 0 rather than null; the same holds for systemId,
     * channel, appVersion and minAppJitsVer.
     */
    @Tag(10)
    private int androidVersionCode;

    @Tag(11)
    private String androidVersionName;

    @Tag(12)
    private String colorOs;

    @Tag(13)
    private int systemId;

    @Tag(14)
    private int channel;

    /**
     * Held as a long while the other numeric fields are int, so only this field can hold values
     * above Integer.MAX_VALUE.
     */
    @Tag(15)
    private long appVersion;

    @Tag(16)
    private String ip;

    @Tag(17)
    private String region;

    @Tag(18)
    private String language;

    @Tag(19)
    private String country;

    @Tag(20)
    private int minAppJitsVer;

    /**
     * Builds one line from all fifteen fields. A null string field prints as the text null inside
     * quotes, e.g. imei='null', because string concatenation turns null into that word. The output
     * includes imei, sign and ip exactly as stored.
     */
    @Override
    public String toString() {
        return "ClientMetaJits{" +
                "imei='" + imei + '\'' +
                ", sign='" + sign + '\'' +
                ", brand='" + brand + '\'' +
                ", model='" + model + '\'' +
                ", androidVersionCode=" + androidVersionCode +
                ", androidVersionName='" + androidVersionName + '\'' +
                ", colorOs='" + colorOs + '\'' +
                ", systemId=" + systemId +
                ", channel=" + channel +
                ", appVersion=" + appVersion +
                ", ip='" + ip + '\'' +
                ", region='" + region + '\'' +
                ", language='" + language + '\'' +
                ", country='" + country + '\'' +
                ", minAppJitsVer=" + minAppJitsVer +
                '}';
    }

    public int getAndroidVersionCode() {
        return androidVersionCode;
    }

    public String getAndroidVersionName() {
        return androidVersionName;
    }

    public long getAppVersion() {
        return appVersion;
    }

    public String getBrand() {
        return brand;
    }

    public int getChannel() {
        return channel;
    }

    public String getColorOs() {
        return colorOs;
    }

    public String getCountry() {
        return country;
    }

    public String getImei() {
        return imei;
    }

    public String getIp() {
        return ip;
    }

    public String getLanguage() {
        return language;
    }

    public int getMinAppJitsVer() {
        return minAppJitsVer;
    }

    public String getModel() {
        return model;
    }

    public String getRegion() {
        return region;
    }

    public String getSign() {
        return sign;
    }

    public int getSystemId() {
        return systemId;
    }

    public void setAndroidVersionCode(int androidVersionCode) {
        this.androidVersionCode = androidVersionCode;
    }

    public void setAndroidVersionName(String androidVersionName) {
        this.androidVersionName = androidVersionName;
    }

    public void setAppVersion(long appVersion) {
        this.appVersion = appVersion;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setColorOs(String colorOs) {
        this.colorOs = colorOs;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMinAppJitsVer(int minAppJitsVer) {
        this.minAppJitsVer = minAppJitsVer;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSystemId(int systemId) {
        this.systemId = systemId;
    }
}
