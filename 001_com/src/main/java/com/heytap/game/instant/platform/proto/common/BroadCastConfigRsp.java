/*
 * Carries one broadcast configuration entry as a protostuff message, with an ID, a jump URL and a
 * description under tags 1 to 3. It has no toString of its own, so logging it prints the default
 * Object form.
 */
package com.heytap.game.instant.platform.proto.common;

import io.protostuff.Tag;

public class BroadCastConfigRsp {
    @Tag(1)
    private String configId;
    @Tag(3)
    private String desc;

    @Tag(2)
    private String jumpUrl;

    public String getConfigId() {
        return configId;
    }

    public String getDesc() {
        return desc;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }


}
