/*
 * Wraps a list of BroadCastConfigRsp entries under protostuff tag 1.
 */
package com.heytap.game.instant.platform.proto.response;

import com.heytap.game.instant.platform.proto.common.BroadCastConfigRsp;

import io.protostuff.Tag;

import java.util.List;

public class BroadcastConfigListRsp {

    /**
     * The field is package-private rather than private, so classes in the same package can read or
     * replace it without going through the accessors.
     */
    @Tag(1)
    List<BroadCastConfigRsp> broadCastConfigRsps;

    public List<BroadCastConfigRsp> getBroadCastConfigRsps() {
        return broadCastConfigRsps;
    }

    @Override
    public String toString() {
        return "BroadcastConfigListRsp{" +
                "broadCastConfigRsps=" + broadCastConfigRsps +
                '}';
    }

    public void setBroadCastConfigRsps(List<BroadCastConfigRsp> broadCastConfigRsps) {
        this.broadCastConfigRsps = broadCastConfigRsps;
    }
}
