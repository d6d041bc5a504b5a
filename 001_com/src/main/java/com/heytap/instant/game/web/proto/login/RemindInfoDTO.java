/*
 * Pairs an int type with a payload of any type T under protostuff tags 1 and 2, and toString
 * prints the payload through its own toString.
 */
package com.heytap.instant.game.web.proto.login;

import io.protostuff.Tag;

public class RemindInfoDTO<T> {

    @Tag(1)
    private int type;

    @Tag(2)
    private T params;

    public RemindInfoDTO() {
    }

    /**
     * Takes both values as given; type is not checked against any codes, and params may be null.
     */
    public RemindInfoDTO(int type, T params) {
        this.type = type;
        this.params = params;
    }

    public T getParams() {
        return params;
    }

    public int getType() {
        return type;
    }

    public void setParams(T params) {
        this.params = params;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "RemindInfoDTO{" +
                "type=" + type +
                ", params=" + params +
                '}';
    }
}
