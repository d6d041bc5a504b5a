package com.heytap.instant.game.web.proto.account;

import io.protostuff.Tag;

/**
 * 子账号请求: list the game's sub accounts, or report a switch to gameAccountId (sent encrypted).
 */
public class UserAccountReq {

    @Tag(1)
    private String platToken;

    @Tag(2)
    private String pkgName;

    @Tag(3)
    private String gameAccountId;

    @Override
    public String toString() {
        return "UserAccountReq{" +
                "pkgName='" + pkgName + '\'' +
                ", gameAccountId='" + gameAccountId + '\'' +
                '}';
    }

    public void setPlatToken(String platToken) {
        this.platToken = platToken;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setGameAccountId(String gameAccountId) {
        this.gameAccountId = gameAccountId;
    }
}
