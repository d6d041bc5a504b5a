/*
 * Carries a request to change the delivery details of an order: the order id, recipient name,
 * phone, address text, an address id and an award time. Unlike OrderReq it does not extend
 * BaseReq, so its token travels in its own field at tag 1. Fields are unchecked, and any of them
 * may be null.
 */
package com.heytap.instant.game.web.proto.coinMarket;

import io.protostuff.Tag;

import java.io.Serializable;
import java.util.Date;

public class UpdateAddressReq implements Serializable
{
    /**
     * Tag numbers must stay unique and unchanged here, because renumbering one changes how
     * messages encoded earlier decode.
     */
    @Tag(1)
    private String token;

    @Tag(2)
    private Long orderId;

    @Tag(3)
    private String userName;

    @Tag(4)
    private String telephone;

    @Tag(5)
    private String address;

    /**
     * The setter and getter hand over the same mutable Date instance, so changing that Date
     * afterwards changes this request.
     */
    @Tag(6)
    private Date awardTime;

    @Tag(7)
    private Integer addressId;

    @Override
    public String toString()
    {
        return "UpdateAddressReq{" + "token='" + token + '\'' + ", orderId=" + orderId + ", userName='" + userName + '\'' + ", telephone='" + telephone + '\'' + ", address='" + address + '\'' + ", awardTime=" + awardTime + ", addressId=" + addressId + '}';
    }

    public String getAddress()
    {
        return address;
    }

    public Integer getAddressId()
    {
        return addressId;
    }

    public Date getAwardTime()
    {
        return awardTime;
    }

    public Long getOrderId()
    {
        return orderId;
    }

    public String getTelephone()
    {
        return telephone;
    }

    public String getToken()
    {
        return token;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public void setAddressId(Integer addressId)
    {
        this.addressId = addressId;
    }

    public void setAwardTime(Date awardTime)
    {
        this.awardTime = awardTime;
    }

    public void setOrderId(Long orderId)
    {
        this.orderId = orderId;
    }

    public void setTelephone(String telephone)
    {
        this.telephone = telephone;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }
}
