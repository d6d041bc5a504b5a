/*
 * Holds three int version numbers, with plain accessors and a toString that prints all three;
 * unlike the other classes here, its fields carry no protostuff tags.
 */
package com.heytap.instant.game.web.proto.login;

/**
 * 客户端版本信息.
 *
 */
public class ClientVersionInfoDTO {

    /**
     * 手机客户端版本.
     */
    private int clientVersion;

    /**
     * 快应用引擎版本.
     */
    private int engineVersion;

    /**
     * 快应用版本.
     */
    private int fastAppVersion;

    public int getClientVersion() {
        return clientVersion;
    }

    public int getEngineVersion() {
        return engineVersion;
    }

    public int getFastAppVersion() {
        return fastAppVersion;
    }


    public void setClientVersion(int clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setEngineVersion(int engineVersion) {
        this.engineVersion = engineVersion;
    }

    public void setFastAppVersion(int fastAppVersion) {
        this.fastAppVersion = fastAppVersion;
    }

    /**
     * Prints the fields in declaration order, and an unset version shows as 0 because int fields
     * default to zero.
     */
    @Override
    public String toString() {
        return "ClientVersionInfoDTO{" +
                "clientVersion=" + clientVersion +
                ", engineVersion=" + engineVersion +
                ", fastAppVersion=" + fastAppVersion +
                '}';
    }
}
