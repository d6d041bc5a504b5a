/*
 * Pairs one on-site push record with a list of red point ids; unlike the DTOs beside it, its
 * fields carry no protostuff tags.
 */
package com.heytap.instant.game.web.proto.push;

import java.util.List;

public class OnSiteMsgResDto {

    private OnSitePushDto onSitePushDto;
    private List<Long> redPointIds;

    @Override
    public String toString() {
        return "OnSiteMsgResDto{" +
                "onSitePushDto=" + onSitePushDto +
                ", redPointIds=" + redPointIds +
                '}';
    }

    public OnSitePushDto getOnSitePushDto() {
        return onSitePushDto;
    }

    public List<Long> getRedPointIds() {
        return redPointIds;
    }

    public void setOnSitePushDto(OnSitePushDto onSitePushDto) {
        this.onSitePushDto = onSitePushDto;
    }

    /**
     * The list is stored by reference, not copied, so later changes by the caller show through
     * this object, and null stays null.
     */
    public void setRedPointIds(List<Long> redPointIds) {
        this.redPointIds = redPointIds;
    }
}
