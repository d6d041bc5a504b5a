/*
 * Response for a rebate activity: one ActivityInfoDto plus a list of RebatePrizeDto entries,
 * serialized by protostuff under tags 1 and 2 respectively.
 */
package com.heytap.game.instant.platform.proto.activity.rebate;

import io.protostuff.Tag;

import java.util.List;

public class IeActivityRebateRsp {
    @Tag(1)
    private ActivityInfoDto activityInfoDto;

    @Tag(2)
    private List<RebatePrizeDto> rebatePrizeDtoList;


    /**
     * Delegates to the toString of the nested object and of the list, so each RebatePrizeDto is
     * printed in full. Null members print as null.
     */
    @Override
    public String toString() {
        return "IeActivityRebateRsp{" +
                "activityInfoDto=" + activityInfoDto +
                ", rebatePrizeDtoList=" + rebatePrizeDtoList +
                '}';
    }

    public ActivityInfoDto getActivityInfoDto() {
        return activityInfoDto;
    }

    public List<RebatePrizeDto> getRebatePrizeDtoList() {
        return rebatePrizeDtoList;
    }

    public void setActivityInfoDto(ActivityInfoDto activityInfoDto) {
        this.activityInfoDto = activityInfoDto;
    }

    public void setRebatePrizeDtoList(List<RebatePrizeDto> rebatePrizeDtoList) {
        this.rebatePrizeDtoList = rebatePrizeDtoList;
    }
}
