/*
 * Carries what a client sends to log in to the platform: uid, two separate tokens, did, version,
 * cfg, a numeric client version code, ua, id, locale, platform code, city, latitude, longitude and
 * apkPkgName. Protostuff encodes the fifteen fields as tags 1 to 15, so the tag numbers, not the
 * order of declaration, define the wire format. Every value is stored exactly as set, with no
 * parsing or validation in this class.
 */
package com.heytap.game.instant.platform.proto.request;

import io.protostuff.Tag;

public class LoginPlatReq {

    @Tag(1)
    private String uid;

    @Tag(2)
    private String token;

    /**
     * A second token, held beside token at tag 2; the two are stored and exposed separately.
     */
    @Tag(3)
    private String heytapToken;

    @Tag(4)
    private String did;

    @Tag(5)
    private String version;

    @Tag(6)
    private String cfg;

    /**
     * The only numeric field. It is boxed, so it stays null when the sender omits it.
     */
    @Tag(7)
    private Integer clientVersionCode;

    @Tag(8)
    private String ua;

    @Tag(9)
    private String  id;

    @Tag(10)
    private String locale;

    @Tag(11)
    private String instPlatCode;

    @Tag(12)
    private String city;

    /**
     * Latitude and longitude are strings, so no numeric range is enforced and any text is
     * accepted.
     */
    @Tag(13)
    private String latitude;

    @Tag(14)
    private String longitude;

    /**
     * Tag 15 is the highest number in use, so a new field needs an unused number such as 16 for
     * existing messages to stay decodable.
     */
    @Tag(15)
    private String apkPkgName;

    @Override
    public String toString() {
        return "LoginPlatReq{" +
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
     * The getter and setter for tag 3 use a lowercase letter right after get and set. Renaming
     * them changes the property name that tools working from accessors derive.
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

    public void setClientVersionCode(Integer clientVersionCode) {
        this.clientVersionCode = clientVersionCode;
    }

    public void setDid(String did) {
        this.did = did;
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

    public void setheytapToken(String heytapToken) {
        this.heytapToken = heytapToken;
    }
}
