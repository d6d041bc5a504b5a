/*
 * Holds the ten fields of a login request, each a protostuff field under its own tag from 1 to 10,
 * with a getter and a setter per field and a toString that prints them all. The accessors only
 * read and write: nothing here validates, trims or defaults a value, so any field may be null.
 * clientVersion is a boxed Integer, so a request without it yields null rather than 0, and callers
 * that unbox it must check first.
 */
package com.heytap.instant.game.web.proto.login;

import io.protostuff.Tag;

/*
登录请求包
 */
public class LoginReq {

    /**
     * The tag numbers fix each field's number in the encoded message. Changing or reusing one
     * breaks decoding of data written with the old numbering, but a field can be renamed freely.
     */
    @Tag(1)
    private String channelId;

    @Tag(2)
    private String extension;

    @Tag(3)
    private String sign;

    @Tag(4)
    private Integer clientVersion;

    @Tag(5)
    private String clientPkgName;

    @Tag(6)
    private String clientDeviceId;

    @Tag(7)
    private String token;

    @Tag(8)
    private String city;

    /**
     * Latitude and longitude are kept as strings, so no parsing or range check happens here.
     */
    @Tag(9)
    private String latitude;

    @Tag(10)
    private String longitude;

    public String getChannelId() {
        return channelId;
    }

    public String getCity() {
        return city;
    }

    public String getClientDeviceId() {
        return clientDeviceId;
    }

    public String getClientPkgName() {
        return clientPkgName;
    }

    public Integer getClientVersion() {
        return clientVersion;
    }

    public String getExtension() {
        return extension;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getSign() {
        return sign;
    }

    public String getToken() {
        return token;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setClientDeviceId(String clientDeviceId) {
        this.clientDeviceId = clientDeviceId;
    }

    public void setClientPkgName(String clientPkgName) {
        this.clientPkgName = clientPkgName;
    }

    public void setClientVersion(Integer clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "LoginReq{" +
                "channelId='" + channelId + '\'' +
                ", extension='" + extension + '\'' +
                ", sign='" + sign + '\'' +
                ", clientVersion=" + clientVersion +
                ", clientPkgName='" + clientPkgName + '\'' +
                ", clientDeviceId='" + clientDeviceId + '\'' +
                ", token='" + token + '\'' +
                ", city='" + city + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                '}';
    }
}
