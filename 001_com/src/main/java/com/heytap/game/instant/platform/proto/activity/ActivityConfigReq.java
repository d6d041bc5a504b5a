/*
 * Request body that asks the remote service for its activity list, serialized by protostuff by
 * @Tag number. It carries only four client-side values, with plain getters and setters.
 */
package com.heytap.game.instant.platform.proto.activity;

import io.protostuff.Tag;

/**
 * Description:获取远程服务活动列表
 * <p>
 */
public class ActivityConfigReq {
    /**
     * Primitive int, so when this field is absent from the input it reads as 0 rather than null.
     */
    @Tag(1)
    private int channel; //渠道号
    @Tag(2)
    private String clientVersion;
    @Tag(3)
    private String platCode;
    @Tag(4)
    private String region; //客户端的区域

    /**
     * The string fields are wrapped in quotes, so a null value prints as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "ActivityConfigReq{" +
                "channel=" + channel +
                ", clientVersion='" + clientVersion + '\'' +
                ", platCode='" + platCode + '\'' +
                ", region='" + region + '\'' +
                '}';
    }

    public int getChannel() {
        return channel;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public String getPlatCode() {
        return platCode;
    }

    public String getRegion() {
        return region;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setPlatCode(String platCode) {
        this.platCode = platCode;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
