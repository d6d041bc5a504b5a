/*
 * Describes one award entry in a sign-in turn's configuration, exchanged as a protostuff message
 * through plain accessors.
 */
package com.heytap.instant.game.web.proto.signin;

import io.protostuff.Tag;

public class SignInAwardConfigItemDto {


    /**
     * times is a primitive int, so a message without tag 1 leaves it at 0, while amount, a Long,
     * stays null when absent and getAmount can return null.
     */
    @Tag(1)
    private int times;

    @Tag(2)
    private String date;

    @Tag(3)
    private Long amount;

    @Tag(4)
    private String awardName;

    @Tag(5)
    private String tips;

    /**
     * String fields are quoted in the output and numeric ones are not.
     */
    @Override
    public String toString() {
        return "SignInAwardConfigItemDto{" +
                "times=" + times +
                ", date='" + date + '\'' +
                ", amount=" + amount +
                ", awardName='" + awardName + '\'' +
                ", tips='" + tips + '\'' +
                '}';
    }

    public Long getAmount() {
        return amount;
    }

    public String getAwardName() {
        return awardName;
    }

    public String getDate() {
        return date;
    }

    public int getTimes() {
        return times;
    }

    public String getTips() {
        return tips;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public void setAwardName(String awardName) {
        this.awardName = awardName;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
