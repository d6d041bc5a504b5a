/*
 * Returns the blacklist as a list of BlackListInfo entries under protostuff tag 1. The list
 * reference is stored and handed back as it is, so changes made through either holder show up in
 * both.
 */
package com.heytap.game.instant.platform.proto.response;

import com.heytap.game.instant.platform.proto.common.BlackListInfo;

import io.protostuff.Tag;

import java.util.List;

public class BlackListRsp {
    /**
     * 黑名单列表
     */
    @Tag(1)
    private List<BlackListInfo> blackListInfos;

    @Override
    public String toString() {
        return "BlackListRsp{" +
                "blackListInfos=" + blackListInfos +
                '}';
    }

    public List<BlackListInfo> getBlackListInfos() {
        return blackListInfos;
    }

    public void setBlackListInfos(List<BlackListInfo> blackListInfos) {
        this.blackListInfos = blackListInfos;
    }
}
