package com.heytap.instant.game.web.proto.config;

import io.protostuff.Tag;

/**
 * 广告配置请求; orign is the package name of the game asking.
 */
public class AdConfigReq {

    @Tag(1)
    private String orign;

    @Override
    public String toString() {
        return "AdConfigReq{" +
                "orign='" + orign + '\'' +
                '}';
    }

    public void setOrign(String orign) {
        this.orign = orign;
    }
}
