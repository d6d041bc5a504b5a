/*
 * Response wrapping the list of MiniProgramDto entries under Protostuff tag 1; the list is null
 * until set.
 */
package com.heytap.instant.game.web.proto.gameassistant.miniprogram;

import io.protostuff.Tag;

import java.util.List;

/**
 *返回小程序详情
 */
public class MiniProgramRsp {
    /**
     * 小程序信息列表
     */
    @Tag(1)
    private List<MiniProgramDto> miniPrograms;

    /**
     * Hands back the stored list reference, not a copy.
     */
    public List<MiniProgramDto> getMiniPrograms() {
        return miniPrograms;
    }

    public void setMiniPrograms(List<MiniProgramDto> miniPrograms) {
        this.miniPrograms = miniPrograms;
    }

    @Override
    public String toString() {
        return "MiniProgramRsp{" +
                "miniPrograms=" + miniPrograms +
                '}';
    }
}
