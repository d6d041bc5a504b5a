/*
 * Carries a play type and client version as a protostuff message. Play type stays null until set,
 * while client version starts at 0 on construction.
 */
package com.heytap.instant.game.web.proto.gamelist.req;

import io.protostuff.Tag;

public class SteGameReq {
    @Tag(1)
    private Integer playType;

    @Tag(2)
    private Long clientVersionCode = 0L;

    @Override
    public String toString() {
        return "SteGameReq{" +
                "playType=" + playType +
                ", clientVersionCode=" + clientVersionCode +
                '}';
    }

    public Long getClientVersionCode() {
        return clientVersionCode;
    }

    public Integer getPlayType() {
        return playType;
    }

    public void setClientVersionCode(Long clientVersionCode) {
        this.clientVersionCode = clientVersionCode;
    }

    public void setPlayType(Integer playType) {
        this.playType = playType;
    }
}
