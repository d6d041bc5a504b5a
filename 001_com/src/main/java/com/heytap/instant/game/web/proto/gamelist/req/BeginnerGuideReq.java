/*
 * Holds region, platform code and client version for a beginner-guide request as a protostuff
 * message, with plain accessors and a toString for logging.
 */
package com.heytap.instant.game.web.proto.gamelist.req;

import io.protostuff.Tag;

public class BeginnerGuideReq {
    @Tag(1)
    private String region;
    @Tag(2)
    private String platCode;
    /**
     * Starts at 0 rather than null on a newly constructed object, so a caller that never sets it
     * reads 0L; a setter call with null still stores null.
     */
    @Tag(3)
    private Long clientVersionCode = 0L;

    @Override
    public String toString() {
        return "QuitRecommendReq{" +
                "region='" + region + '\'' +
                ", platCode='" + platCode + '\'' +
                ", clientVersionCode=" + clientVersionCode +
                '}';
    }

    public Long getClientVersionCode() {
        return clientVersionCode;
    }

    public String getPlatCode() {
        return platCode;
    }

    public String getRegion() {
        return region;
    }

    public void setClientVersionCode(Long clientVersionCode) {
        this.clientVersionCode = clientVersionCode;
    }

    public void setPlatCode(String platCode) {
        this.platCode = platCode;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
