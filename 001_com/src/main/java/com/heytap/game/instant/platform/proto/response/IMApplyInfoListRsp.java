/*
 * Wraps a list of IMApplyInfo entries under protostuff tag 1. The list is stored as passed, stays
 * null until set, and toString prints it through the list's own formatting.
 */
package com.heytap.game.instant.platform.proto.response;

import com.heytap.game.instant.platform.proto.common.IMApplyInfo;

import io.protostuff.Tag;

import java.util.List;

public class IMApplyInfoListRsp {
    @Tag(1)
    private List<IMApplyInfo> applyInfos;

    public List<IMApplyInfo> getApplyInfos() {
        return applyInfos;
    }

    public void setApplyInfos(List<IMApplyInfo> applyInfos) {
        this.applyInfos = applyInfos;
    }

    @Override
    public String toString() {
        return "IMApplyInfoListRsp{" +
                "applyInfos=" + applyInfos +
                '}';
    }
}
