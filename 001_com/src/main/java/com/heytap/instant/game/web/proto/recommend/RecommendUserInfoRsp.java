/*
 * Wraps a list of recommended users with a Boolean end flag. Both fields are boxed, so an absent
 * end stays null, and readers must treat null separately from false.
 */
package com.heytap.instant.game.web.proto.recommend;

import io.protostuff.Tag;

import java.util.List;

public class RecommendUserInfoRsp {
    @Tag(1)
    private List<RecommendUserInfo> recommendUserInfos;
    @Tag(2)
    private Boolean end;

    @Override
    public String toString() {
        return "RecommendUserInfoRsp{" +
                "recommendUserInfos=" + recommendUserInfos +
                ", end=" + end +
                '}';
    }

    public Boolean getEnd() {
        return end;
    }

    public List<RecommendUserInfo> getRecommendUserInfos() {
        return recommendUserInfos;
    }

    public void setEnd(Boolean end) {
        this.end = end;
    }

    public void setRecommendUserInfos(List<RecommendUserInfo> recommendUserInfos) {
        this.recommendUserInfos = recommendUserInfos;
    }
}
