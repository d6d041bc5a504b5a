/*
 * Holds a single string token as protostuff field 1; toString quotes it, so a null token prints as
 * apkToken='null'.
 */
package com.heytap.instant.game.web.proto.gamelist.rsp;

import io.protostuff.Tag;

public class ApkDownloadTokenRsp {
    @Tag(1)
    private String apkToken;

    @Override
    public String toString() {
        return "ApkDownloadTokenRsp{" +
                "apkToken='" + apkToken + '\'' +
                '}';
    }

    public String getApkToken() { return this.apkToken; }
    public void setApkToken(String apkToken) { this.apkToken = apkToken; }
}
