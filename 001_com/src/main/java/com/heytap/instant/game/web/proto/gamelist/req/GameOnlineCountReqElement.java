/*
 * Pairs a game package name with a play type as a protostuff message. Both fields are nullable
 * boxed values that stay null until set, and toString prints them for logs.
 */
package com.heytap.instant.game.web.proto.gamelist.req;

import io.protostuff.Tag;

public class GameOnlineCountReqElement {
    @Tag(1)
    private String pkgName;

    @Tag(2)
    private Integer playType;

    @Override
    public String toString() {
        return "GameOnlineCountReqElement{" +
                "pkgName='" + pkgName + '\'' +
                ", playType=" + playType +
                '}';
    }

    public String getPkgName() {
        return pkgName;
    }

    public Integer getPlayType() {
        return playType;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setPlayType(Integer playType) {
        this.playType = playType;
    }
}
