/*
 * Describes a page of a ranked game list as a protostuff message: a rank id and version, start and
 * size, region and platform code, a check flag and client version. Values pass through the
 * accessors unchanged. Nothing here checks ranges, so a caller reading start and size gets
 * whatever was set, including 0 or negatives.
 */
package com.heytap.instant.game.web.proto.gamelist.req;

import io.protostuff.Tag;

public class NormalGameReq {
    @Tag(1)
    private Integer rankId;

    /**
     * start and size are primitive ints, so an unset value is 0 and never null.
     */
    @Tag(2)
    private int start;

    @Tag(3)
    private int size;

    @Tag(4)
    private String region;

    @Tag(5)
    private String platCode;


    @Tag(6)
    private String rankVersion;

    /**
     * The field is named isCheck but its accessors are isCheck() and setCheck(), so bean-style
     * tools see a property called check, while protostuff serializes the field under tag 7. It
     * defaults to true on construction.
     */
    @Tag(7)
    private boolean isCheck = true;

    @Tag(8)
    private Long clientVersionCode = 0L;

    @Override
    public String toString() {
        return "NormalGameReq{" +
                "rankId=" + rankId +
                ", start=" + start +
                ", size=" + size +
                ", region='" + region + '\'' +
                ", platCode='" + platCode + '\'' +
                ", rankVersion='" + rankVersion + '\'' +
                ", isCheck=" + isCheck +
                ", clientVersionCode=" + clientVersionCode +
                '}';
    }

    public Long getClientVersionCode() {
        return clientVersionCode;
    }

    public String getPlatCode() {
        return platCode;
    }

    public Integer getRankId() {
        return rankId;
    }

    public String getRankVersion() {
        return rankVersion;
    }

    public String getRegion() {
        return region;
    }

    public int getSize() {
        return size;
    }

    public int getStart() {
        return start;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setClientVersionCode(Long clientVersionCode) {
        this.clientVersionCode = clientVersionCode;
    }

    public void setPlatCode(String platCode) {
        this.platCode = platCode;
    }

    public void setRankId(Integer rankId) {
        this.rankId = rankId;
    }

    public void setRankVersion(String rankVersion) {
        this.rankVersion = rankVersion;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
