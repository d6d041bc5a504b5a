/*
 * Wraps a list of DiscountGameDto entries together with a boolean end flag. The flag is a
 * primitive, so it defaults to false until it is set.
 */
package com.heytap.instant.game.web.proto.discount;

import java.util.List;

public class DiscountZoneGameRsp {

    private List<DiscountGameDto> gameDtoList;

    private boolean end;

    public List<DiscountGameDto> getGameDtoList() {
        return gameDtoList;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public void setGameDtoList(List<DiscountGameDto> gameDtoList) {
        this.gameDtoList = gameDtoList;
    }

    @Override
    public String toString() {
        return "DiscountZoneGameRsp{" +
                "gameDtoList=" + gameDtoList +
                ", end=" + end +
                '}';
    }
}
