/*
 * Holds a token, paging bounds, a channel code and optional app and award ids for a paged voucher
 * query, each serialized under a protostuff tag from 1 to 6.
 */
package com.heytap.game.instant.platform.proto.request;

import io.protostuff.Tag;

public class QueryUserNotClaimedVoucherPageReq {
    @Tag(1)
    private String token;
    /**
     * start, size and channel are primitive ints that default to 0, so an unset value cannot be
     * told apart from an explicit 0.
     */
    @Tag(2)
    private int start;
    @Tag(3)
    private int size;
    @Tag(4)
    private int channel;

    /**
     * appId and awardId are Longs and stay null when unset, so a reader can tell "not given" apart
     * from a value.
     */
    @Tag(5)
    private Long appId;
    @Tag(6)
    private Long awardId;

    @Override
    public String toString() {
        return "QueryUserNotClaimedVoucherPageReq{" +
                "token='" + token + '\'' +
                ", start=" + start +
                ", size=" + size +
                ", channel=" + channel +
                ", appId=" + appId +
                ", awardId=" + awardId +
                '}';
    }

    public Long getAppId() {
        return appId;
    }

    public Long getAwardId() {
        return awardId;
    }

    public int getChannel() {
        return channel;
    }

    public int getSize() {
        return size;
    }

    public int getStart() {
        return start;
    }

    public String getToken() {
        return token;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public void setAwardId(Long awardId) {
        this.awardId = awardId;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
