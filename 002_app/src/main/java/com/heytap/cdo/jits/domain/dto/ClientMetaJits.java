/*
 * Holds client and device metadata as a plain bean read and written through getters and setters:
 * brand, model, Android version code and name, an OS string, system id, channel, app version, IP,
 * region, language, country and a minimum version number, alongside imei and sign. Each field
 * carries a protostuff tag from 6 to 20. The class is not Serializable, so protostuff's tagged
 * format is the only encoding it declares.
 */
package com.heytap.cdo.jits.domain.dto;

import io.protostuff.Tag;

public class ClientMetaJits {
    /**
     * The tags run from 6 to 20 without gaps; protostuff identifies a field by its tag, not its
     * name or declaration order, so renumbering a field stops data written with the old numbers
     * from filling it.
     */
    @Tag(value = 6)
    private String imei;
    @Tag(value = 7)
    private String sign;
    @Tag(value = 8)
    private String brand;
    @Tag(value = 9)
    private String model;
    /**
     * androidVersionCode, systemId, channel, appVersion and minAppJitsVer are primitives, so a
     * field missing from the input reads as 0 rather than null, and a caller cannot tell a value
     * sent as 0 from one never sent.
     */
    @Tag(value = 10)
    private int androidVersionCode;
    @Tag(value = 11)
    private String androidVersionName;
    @Tag(value = 12)
    private String colorOs;
    @Tag(value = 13)
    private int systemId;
    @Tag(value = 14)
    private int channel;
    /**
     * appVersion is a long while the other numeric fields are int, so only this field holds values
     * above 2147483647.
     */
    @Tag(value = 15)
    private long appVersion;
    @Tag(value = 16)
    private String ip;
    @Tag(value = 17)
    private String region;
    @Tag(value = 18)
    private String language;
    @Tag(value = 19)
    private String country;
    @Tag(value = 20)
    private int minAppJitsVer;

    /**
     * The output includes imei, ip and sign verbatim, so any log line built from it records those
     * values.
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
