/*
 * Wraps one card object of a caller-chosen type T together with an int code and an end flag, all
 * encoded under protostuff tags 1 to 3.
 */
package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

/**
 * @ClassName GameRecentlyDto.java
 * @Description 游戏最近玩过卡片
 */
public class GameRecentlyDto<T> {

    /**
     * Generics are erased at runtime, so the concrete class of this value is whatever object the
     * caller passes to setBaseCardDto.
     */
    @Tag(value = 1)
    private T baseCardDto;

    /**
     * This is a primitive int, so a code that was never set reads as 0 and cannot be told apart
     * from an explicit 0.
     */
    @Tag(value = 2)
    private int aboveCode;

    //是否结束,true: 结束，false:未结束
    @Tag(value = 3)
    private boolean end;

    @Override
    public String toString() {
        return "GameRecentlyDto{" +
                "baseCardDto=" + baseCardDto +
                ", aboveCode=" + aboveCode +
                ", end=" + end +
                '}';
    }

    public int getAboveCode() {
        return aboveCode;
    }

    public T getBaseCardDto() {
        return baseCardDto;
    }

    public boolean isEnd() {
        return end;
    }

    public void setAboveCode(int aboveCode) {
        this.aboveCode = aboveCode;
    }

    public void setBaseCardDto(T baseCardDto) {
        this.baseCardDto = baseCardDto;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }
}
