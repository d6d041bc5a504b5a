package com.heytap.game.instant.platform.proto.response;

import com.heytap.instant.game.web.proto.card.GameDto;

import io.protostuff.Tag;

import java.util.List;

/**
 * This class has no toString, so logging it prints only the default object identity.
 */
public class UserGameVoucherListRsp {

    /**
     * 玩家券列表
     */
    @Tag(1)
    private List<KebiVoucherInfo> vouchers;

    /**
     * 游戏信息
     */
    @Tag(2)
    private GameDto gameDto;

    public GameDto getGameDto() {
        return gameDto;
    }

    public List<KebiVoucherInfo> getVouchers() {
        return vouchers;
    }

    public void setGameDto(GameDto gameDto) {
        this.gameDto = gameDto;
    }

    public void setVouchers(List<KebiVoucherInfo> vouchers) {
        this.vouchers = vouchers;
    }
}
