/*
 * Wraps a single list of RobinRspDto entries under protostuff tag 1, so a whole list travels as
 * one response message; toString delegates to the list's own formatting.
 */
package com.heytap.game.instant.platform.proto.response;

import com.heytap.game.instant.platform.proto.common.RobinRspDto;

import io.protostuff.Tag;

import java.util.List;

public class CommonRobinRsp {
    @Tag(1)
    private List<RobinRspDto> robinRspDtoList;

    public List<RobinRspDto> getRobinRspDtoList() {
        return robinRspDtoList;
    }

    public void setRobinRspDtoList(List<RobinRspDto> robinRspDtoList) {
        this.robinRspDtoList = robinRspDtoList;
    }

    @Override
    public String toString() {
        return "CommonRobinRsp{" +
                "robinRspDtoList=" + robinRspDtoList +
                '}';
    }
}
