/*
 * Extends BaseCardDto with a list of GlowwormInfoRsp objects from the platform proto package,
 * encoded under protostuff tag 101.
 */
package com.heytap.instant.game.web.proto.card;

import com.heytap.game.instant.platform.proto.response.GlowwormInfoRsp;

import io.protostuff.Tag;

import java.util.List;

public class GlowwormCardDto extends BaseCardDto{

    /**
     * 萤火虫卡片对象集合
     */
    @Tag(value = 101)
    private List<GlowwormInfoRsp> glowwormInfoRsps;

    @Override
    public String toString() {
        return "GlowwormCardDto{" +
                "glowwormInfoRsps=" + glowwormInfoRsps +
                '}';
    }

    /**
     * Returns the stored list itself, so edits made through the returned list change this card.
     */
    public List<GlowwormInfoRsp> getGlowwormInfoRsps() {
        return glowwormInfoRsps;
    }

    public void setGlowwormInfoRsps(List<GlowwormInfoRsp> glowwormInfoRsps) {
        this.glowwormInfoRsps = glowwormInfoRsps;
    }
}
