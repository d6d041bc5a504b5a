/*
 * Names a conversation by a string id together with a list of Long fOids, encoded as protostuff
 * tags 1 and 2.
 */
package com.heytap.game.instant.platform.proto.request;

import io.protostuff.Tag;

import java.util.List;

public class IMConversaionReq {

    @Tag(1)
    private String id;

    /**
     * The setter keeps the caller's list rather than a copy, and passing null stores null.
     */
    @Tag(2)
    private List<Long> fOids;

    @Override
    public String toString() {
        return "IMConversaionReq{" +
                "id='" + id + '\'' +
                ", fOids=" + fOids +
                '}';
    }

    public String getId() {
        return id;
    }

    public List<Long> getfOids() {
        return fOids;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setfOids(List<Long> fOids) {
        this.fOids = fOids;
    }
}
