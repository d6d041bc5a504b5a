/*
 * Holds a user-info request under protostuff tags 1 to 8: a package name, then the same channel,
 * extension, sign, client version, client package, device id and token fields that LoginReq has.
 * Because packageName takes tag 1, every shared field sits one tag higher than in LoginReq. For
 * example, token is tag 8 here and tag 7 there, so the two classes' encoded forms are not
 * interchangeable.
 */
package com.heytap.instant.game.web.proto.login;

import io.protostuff.Tag;

public class UserInfoForStandAloneGReq {

    /**
     * This is the only field without a counterpart in LoginReq, and LoginReq's city, latitude and
     * longitude are absent here.
     */
    @Tag(1)
    private String packageName;

    @Tag(2)
    private String channelId;

    @Tag(3)
    private String extension;

    @Tag(4)
    private String sign;

    /**
     * This is a boxed Integer, so an absent client version reads as null and must be checked
     * before unboxing.
     */
    @Tag(5)
    private Integer clientVersion;

    @Tag(6)
    private String clientPkgName;

    @Tag(7)
    private String clientDeviceId;

    @Tag(8)
    private String token;

    public String getChannelId() {
        return channelId;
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

    public String getPackageName() {
        return packageName;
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

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "UserInfoForStandAloneGReq{" +
                "packageName='" + packageName + '\'' +
                ", channelId='" + channelId + '\'' +
                ", extension='" + extension + '\'' +
                ", sign='" + sign + '\'' +
                ", clientVersion=" + clientVersion +
                ", clientPkgName='" + clientPkgName + '\'' +
                ", clientDeviceId='" + clientDeviceId + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
