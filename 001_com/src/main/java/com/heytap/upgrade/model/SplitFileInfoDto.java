package com.heytap.upgrade.model;

/** One split APK of an upgrade: its file's md5, which also names the file once downloaded. */
public class SplitFileInfoDto {
    public String md5;

    public String getMd5() {
        return md5;
    }
}
