/*
 * Pairs an int calculateType with an int count under protostuff tags 1 and 2, built either empty
 * or from both values.
 */
package com.heytap.instant.game.web.proto.login;

import io.protostuff.Tag;

public class RemindCountDTO {
    @Tag(1)
    private int calculateType;
    
    @Tag(2)
    private int count;
    

    /**
     * Leaves both fields at 0 until they are set.
     */
    public RemindCountDTO() {
    }

    /**
     * Stores both values unchanged; no check limits calculateType to any set of codes.
     */
    public RemindCountDTO(int calculateType, int count) {
        this.calculateType = calculateType;
        this.count = count;
    }

    public int getCalculateType() {
        return calculateType;
    }

    public int getCount() {
        return count;
    }

    public void setCalculateType(int calculateType) {
        this.calculateType = calculateType;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "RemindCountDTO{" +
                "calculateType=" + calculateType +
                ", count=" + count +
                '}';
    }
}
