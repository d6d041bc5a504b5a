/*
 * Reports a gold balance: a Long total, a currency string, a message and an Integer expiring
 * amount, as protostuff fields 1 to 4. It also implements Serializable, so Java serialization can
 * write it too; its String, Long and Integer fields are serializable themselves.
 */
package com.heytap.instant.game.web.proto.userTask;

import io.protostuff.Tag;

import java.io.Serializable;

public class MyGoldDto implements Serializable {

    @Tag(1)
    private Long totalAmount;

    @Tag(2)
    private String currency;

    @Tag(3)
    private String message;

    /**
     * expireAmount is Integer and totalAmount is Long, so arithmetic mixing them widens to long,
     * and unboxing either one while it is null throws NullPointerException.
     */
    @Tag(4)
    private Integer expireAmount;

    @Override
    public String toString() {
        return "MyGoldDto{" +
                "totalAmount=" + totalAmount +
                ", currency='" + currency + '\'' +
                ", message='" + message + '\'' +
                ", expireAmount=" + expireAmount +
                '}';
    }

    public String getCurrency() {
        return currency;
    }

    public Integer getExpireAmount() {
        return expireAmount;
    }

    public String getMessage() {
        return message;
    }

    public Long getTotalAmount() {
        return totalAmount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setExpireAmount(Integer expireAmount) {
        this.expireAmount = expireAmount;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTotalAmount(Long totalAmount) {
        this.totalAmount = totalAmount;
    }
}
