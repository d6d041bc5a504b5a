/*
 * Carries a signed request body as four protostuff-tagged fields: a numeric timestamp, a caller
 * string, a sign string and a data string. Each field has a plain getter and setter, and toString
 * renders all four.
 */
package com.heytap.instant.game.web.proto.gameunion;

import io.protostuff.Tag;

public class GameUnionPostReqBody {

    /**
     * The timestamp is a primitive long, so a body whose timestamp was never set reads as 0 rather
     * than null.
     */
    @Tag(1)
    private long timestamp;
    @Tag(2)
    private String caller;
    @Tag(3)
    private String sign;
    @Tag(4)
    private String data;

    @Override
    public String toString() {
        // Single-quotes the three string fields but not the timestamp, so a null caller prints as
        // caller='null'.
        return "GameUnionPostReqBody{" +
                "timestamp=" + timestamp +
                ", caller='" + caller + '\'' +
                ", sign='" + sign + '\'' +
                ", data='" + data + '\'' +
                '}';
    }

    public String getCaller() {
        return caller;
    }

    public String getData() {
        return data;
    }

    public String getSign() {
        return sign;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
