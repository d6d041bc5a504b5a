/*
 * Batches several RobinParamDto operations into one request as a list under protostuff tag 1.
 */
package com.heytap.game.instant.platform.proto.request;

import io.protostuff.Tag;

import java.util.List;

public class CommonRobinReq {

    /**
     * The setter stores the caller's list itself, so later edits the caller makes to that list
     * appear here.
     */
    @Tag(1)
    private List<RobinParamDto> opList;

    @Override
    public String toString() {
        return "CommonRobinReq{" +
                "opList=" + opList +
                '}';
    }

    public List<RobinParamDto> getOpList() {
        return opList;
    }

    public void setOpList(List<RobinParamDto> opList) {
        this.opList = opList;
    }
}
