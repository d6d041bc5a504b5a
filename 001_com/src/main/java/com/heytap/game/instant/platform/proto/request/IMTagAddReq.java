/*
 * Attaches tags, given as a list of integer tag ids, to the user identified by fOid, encoded as
 * protostuff tags 1 and 2.
 */
package com.heytap.game.instant.platform.proto.request;

import io.protostuff.Tag;

import java.util.List;

public class IMTagAddReq {

    @Tag(1)
    private Long fOid;

    /**
     * Because this is a list, one request can carry several tag ids.
     */
    @Tag(2)
    private List<Integer> tagId;

    @Override
    public String toString() {
        return "IMTagAddReq{" +
                "fOid='" + fOid + '\'' +
                ", tagId='" + tagId + '\'' +
                '}';
    }

    public List<Integer> getTagId() {
        return tagId;
    }

    public Long getfOid() {
        return fOid;
    }

    public void setTagId(List<Integer> tagId) {
        this.tagId = tagId;
    }

    public void setfOid(Long fOid) {
        this.fOid = fOid;
    }
}
