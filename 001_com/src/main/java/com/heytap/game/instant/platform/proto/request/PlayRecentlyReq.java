/*
 * Carries a user id, a start offset, a page size, a region and a platform code as a protostuff
 * message, each keyed by its tag number, with accessors and a toString for logging.
 */
package com.heytap.game.instant.platform.proto.request;

import io.protostuff.Tag;

public class PlayRecentlyReq {
    @Tag(1)
    private String uid;
    /**
     * start and size are boxed Integers, so an unset value stays null rather than 0, and unboxing
     * it throws NullPointerException.
     */
    @Tag(2)
    private Integer start;
    @Tag(3)
    private Integer size;
    @Tag(4)
    private String region;
    @Tag(5)
    private String platCode;

    @Override
    public String toString() {
        return "PlayRecentlyReq{" +
                "uid='" + uid + '\'' +
                ", start=" + start +
                ", size=" + size +
                ", region='" + region + '\'' +
                ", platCode='" + platCode + '\'' +
                '}';
    }

    public String getPlatCode() {
        return platCode;
    }

    public String getRegion() {
        return region;
    }

    public Integer getSize() {
        return size;
    }

    public Integer getStart() {
        return start;
    }

    public String getUid() {
        return uid;
    }

    public void setPlatCode(String platCode) {
        this.platCode = platCode;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public void setStart(Integer start) {
        this.start = start;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
