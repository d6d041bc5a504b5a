/*
 * Holds an order's delivery address and turns it into a compact JSON string through
 * toStringForSign. That method builds the JSON from only the non-null fields, in a fixed key
 * order, so equal field values always give the same text. OrderReq nests this type at its tag 4.
 */
package com.heytap.instant.game.web.proto.coinMarket;

import com.alibaba.fastjson.JSONObject;

import io.protostuff.Tag;

import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.Objects;

public class UserAddress
{
    @Tag(1)
    private Long orderId;

    @Tag(2)
    private String userName;

    @Tag(3)
    private String telephone;

    @Tag(4)
    private String address;

    @Tag(5)
    private Integer addressId;

    public String getAddress()
    {
        return address;
    }

    public Integer getAddressId()
    {
        return addressId;
    }

    public Long getOrderId()
    {
        return orderId;
    }

    public String getTelephone()
    {
        return telephone;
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

    public void setOrderId(Long orderId)
    {
        this.orderId = orderId;
    }

    public void setTelephone(String telephone)
    {
        this.telephone = telephone;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public String toStringForSign()
    {
        // LinkedHashMap keeps insertion order, so keys come out as orderId, userName, telephone,
        // address, addressId no matter which of them are present.
        AbstractMap<String, Object> jsonObjMap = new LinkedHashMap<>();
        // Null fields are left out rather than written as null. For example, orderId 7 and address
        // "x" with the rest null give {"orderId":7,"address":"x"}, and all fields null give {}.
        if (Objects.nonNull(orderId))
        {
            jsonObjMap.put("orderId", orderId);
        }
        if (Objects.nonNull(userName))
        {
            jsonObjMap.put("userName", userName);
        }
        if (Objects.nonNull(telephone))
        {
            jsonObjMap.put("telephone", telephone);
        }
        if (Objects.nonNull(address))
        {
            jsonObjMap.put("address", address);
        }
        if (Objects.nonNull(addressId))
        {
            jsonObjMap.put("addressId", addressId);
        }
        JSONObject jsonObj = new JSONObject(jsonObjMap);
        return jsonObj.toJSONString();
    }

    @Override
    public String toString()
    {
        return "UserAddress{" + "orderId=" + orderId + ", userName='" + userName + '\'' + ", telephone='" + telephone + '\'' + ", address='" + address + '\'' + ", addressId=" + addressId + '}';
    }
}
