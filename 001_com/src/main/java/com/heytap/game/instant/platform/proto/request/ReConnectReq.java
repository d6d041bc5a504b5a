/*
 * Gathers a client's uid and login tokens, device id, app version, a configuration string, client
 * version code, user agent, locale, platform code, location and package name, each bound to a
 * protostuff tag from 1 to 15. Callers fill the object through setters and read it through
 * getters, and toString renders every field for logging.
 */
package com.heytap.game.instant.platform.proto.request;

import io.protostuff.Tag;

public class ReConnectReq {
    /**
     * 即游登录所需的uid
     */
    @Tag(1)
    private String uid;
    /**
     * 即游通行证 即游登录token
     */
    @Tag(2)
    private String token;
    /**
     * heytap token
     */
    @Tag(3)
    private String heytapToken;

    /**
     * 设备激活id
     */
    @Tag(4)
    private String did;
    /**
     * apk version
     */
    @Tag(5)
    private String version;
    /**
     * 即游框架配置信息
     */
    @Tag(6)
    private String cfg;
    /**
     * The tag annotation sits above the field's doc comment here, but it still applies to the
     * field declared below, so tag 7 belongs to clientVersionCode.
     */
    @Tag(7)
    /**
     * 客户端版本号
     */
    private Integer clientVersionCode;
    /**
     * Same layout as above: tag 8 binds to ua despite the doc comment between them.
     */
    @Tag(8)
    /**
     * 用户ua
     */
    private String ua;
    @Tag(9)
    private String id;

    @Tag(10)
    /**
     * 语言
     */
    private String locale;


    /**
     * Any new field must take a number not used here, 16 or above, so that messages encoded with
     * tags 1 to 15 still decode.
     */
    @Tag(11)
    private String instPlatCode;

    @Tag(12)
    private String city;
    /**
     * latitude and longitude are kept as strings, so this class does no numeric parsing or range
     * checking on them.
     */
    @Tag(13)
    private String latitude;
    @Tag(14)
    private String longitude;
    @Tag(15)
    private String apkPkgName;

    /**
     * Prints all fifteen fields in tag order; a null string field shows as 'null' inside quotes.
     */
    @Override
    public String toString() {
        return "ReConnectReq{" +
                "uid='" + uid + '\'' +
                ", token='" + token + '\'' +
                ", heytapToken='" + heytapToken + '\'' +
                ", did='" + did + '\'' +
                ", version='" + version + '\'' +
                ", cfg='" + cfg + '\'' +
                ", clientVersionCode=" + clientVersionCode +
                ", ua='" + ua + '\'' +
                ", id='" + id + '\'' +
                ", locale='" + locale + '\'' +
                ", instPlatCode='" + instPlatCode + '\'' +
                ", city='" + city + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", apkPkgName='" + apkPkgName + '\'' +
                '}';
    }

    public String getApkPkgName() {
        return apkPkgName;
    }

    public String getCfg() {
        return cfg;
    }

    public String getCity() {
        return city;
    }

    public Integer getClientVersionCode() {
        return clientVersionCode;
    }

    public String getDid() {
        return did;
    }

    /**
     * getHeytapToken and getheytapToken both return the heytapToken field, so either spelling
     * yields the same value.
     */
    public String getHeytapToken() {
        return heytapToken;
    }

    public String getId() {
        return id;
    }

    public String getInstPlatCode() {
        return instPlatCode;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLocale() {
        return locale;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getToken() {
        return token;
    }

    public String getUa() {
        return ua;
    }

    public String getUid() {
        return uid;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Lower-case twin of getHeytapToken, reading the same field.
     */
    public String getheytapToken() {
        return heytapToken;
    }

    public void setApkPkgName(String apkPkgName) {
        this.apkPkgName = apkPkgName;
    }

    public void setCfg(String cfg) {
        this.cfg = cfg;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Boxed Integer, so an unset client version code reads as null, not 0.
     */
    public void setClientVersionCode(Integer clientVersionCode) {
        this.clientVersionCode = clientVersionCode;
    }

    public void setDid(String did) {
        this.did = did;
    }

    /**
     * setHeytapToken and setheytapToken both assign heytapToken, so whichever runs last wins.
     */
    public void setHeytapToken(String heytapToken) {
        this.heytapToken = heytapToken;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInstPlatCode(String instPlatCode) {
        this.instPlatCode = instPlatCode;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Lower-case twin of setHeytapToken; a call here overwrites a value set through the other
     * setter, and the reverse is also true.
     */
    public void setheytapToken(String heytapToken) {
        this.heytapToken = heytapToken;
    }
}
