/*
 * Holds a token, a type code, paging bounds, a channel and optional app and award ids for a paged
 * voucher query, each bound to a protostuff tag from 1 to 7, with accessors and a toString.
 */
package com.heytap.game.instant.platform.proto.request;

import io.protostuff.Tag;

public class QueryUserVoucherPageReq {
    @Tag(1)
    private String token;
    /**
     * type, start, size and channel are primitive ints defaulting to 0, so a reader sees 0 both
     * when a field was set to 0 and when it was never set.
     */
    @Tag(2)
    private int type;
    @Tag(3)
    private int start;
    @Tag(4)
    private int size;

    @Tag(5)
    private int channel;

    /**
     * appId and awardId are Longs and stay null when unset.
     */
    @Tag(6)
    private Long appId;
    @Tag(7)
    private Long awardId;

    @Override
    public String toString() {
        return "QueryUserVoucherPageReq{" +
                "token='" + token + '\'' +
                ", type=" + type +
                ", start=" + start +
                ", size=" + size +
                ", channel=" + channel +
                ", appId=" + appId +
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

    public int getType() {
        return type;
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

    public void setType(int type) {
        this.type = type;
    }
}
