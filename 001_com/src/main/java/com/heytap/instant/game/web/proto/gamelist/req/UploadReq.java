/*
 * Pairs a user id with a list of upload info strings as a protostuff message. The setter stores
 * the given list reference and the getter returns that same reference, so changes to the list are
 * visible through both.
 */
package com.heytap.instant.game.web.proto.gamelist.req;

import io.protostuff.Tag;

import java.util.List;

public class UploadReq {

    @Tag(1)
    private String uid;

    @Tag(2)
    private List<String> uploadInfos;

    @Override
    public String toString() {
        return "UploadReq{" +
                "uid='" + uid + '\'' +
                ", uploadInfos=" + uploadInfos +
                '}';
    }

    public String getUid() {
        return uid;
    }

    public List<String> getUploadInfos() {
        return uploadInfos;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUploadInfos(List<String> uploadInfos) {
        this.uploadInfos = uploadInfos;
    }
}
