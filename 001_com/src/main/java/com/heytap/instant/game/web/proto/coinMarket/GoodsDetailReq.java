/*
 * Request for one goods detail, carrying a String token and an Integer goodsId; both start null
 * and nothing here requires either before protostuff serializes the object.
 */
package com.heytap.instant.game.web.proto.coinMarket;

import io.protostuff.Tag;

public class GoodsDetailReq {

    @Tag(1)
    private String token;

    @Tag(2)
    private Integer goodsId;

    @Override
    public String toString() {
        return "GoodsDetailReq{" +
                "token='" + token + '\'' +
                ", goodsId=" + goodsId +
                '}';
    }

    public Integer getGoodsId() {
        return goodsId;
    }

    public String getToken() {
        return token;
    }

    public void setGoodsId(Integer goodsId) {
        this.goodsId = goodsId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
