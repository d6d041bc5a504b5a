/*
 * Request message with four string fields: a token, a real name, an ID number and a package name,
 * each under its protostuff tag from 1 to 4.
 */
package com.heytap.instant.game.web.proto.realName;

import io.protostuff.Tag;

public class RealNameReq {
    @Tag(1)
    private String token;
    @Tag(2)
    private String realName;
    @Tag(3)
    private String idNum;
    @Tag(4)
    private String pkg;

    /**
     * Prints every field verbatim, including token and idNum; a null field appears as the word
     * null inside the quotes, for example idNum='null'.
     */
    @Override
    public String toString() {
        return "RealNameReq{" +
                "token='" + token + '\'' +
                ", realName='" + realName + '\'' +
                ", idNum='" + idNum + '\'' +
                ", pkg='" + pkg + '\'' +
                '}';
    }

    public String getIdNum() {
        return idNum;
    }

    public String getPkg() {
        return pkg;
    }

    public String getRealName() {
        return realName;
    }

    public String getToken() {
        return token;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
