/*
 * Carries an order request of a token, a goods id, an amount and a nested UserAddress, on top of
 * what BaseReq holds. Fields are unchecked holders set and read through accessors, and each @Tag
 * number fixes that field's slot in the protostuff schema.
 */
package com.heytap.instant.game.web.proto.coinMarket;

import com.heytap.instant.game.web.proto.BaseReq;

import io.protostuff.Tag;

import java.io.Serializable;

public class OrderReq extends BaseReq implements Serializable
{
    @Tag(1)
    private String token;

    @Tag(2)
    private Integer goodsId;

    @Tag(3)
    private Integer amount;

    @Tag(4)
    private UserAddress userAddress;

    public Integer getAmount()
    {
        return amount;
    }

    public Integer getGoodsId()
    {
        return goodsId;
    }

    public String getToken()
    {
        return token;
    }

    public UserAddress getUserAddress()
    {
        return userAddress;
    }

    public void setAmount(Integer amount)
    {
        this.amount = amount;
    }

    public void setGoodsId(Integer goodsId)
    {
        this.goodsId = goodsId;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    public void setUserAddress(UserAddress userAddress)
    {
        this.userAddress = userAddress;
    }

    @Override
    public String toString()
    {
        // Appends BaseReq's toString after the closing brace, so inherited fields are printed too.
        return "OrderReq{" + "token='" + token + '\'' + ", goodsId=" + goodsId + ", amount=" + amount + ", userAddress=" + userAddress + "} " + super.toString();
    }
}
