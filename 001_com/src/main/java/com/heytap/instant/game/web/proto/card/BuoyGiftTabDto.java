package com.heytap.instant.game.web.proto.card;

import com.heytap.instant.game.web.proto.gamegift.GameGiftInfo;

import io.protostuff.Tag;

import java.util.List;

/**
 * 礼包页签 (tabType 6): the gifts on offer, those the user already claimed, and how many are still
 * unclaimed.
 */
public class BuoyGiftTabDto extends BaseBuoyTabDto {

    @Tag(51)
    private List<GameGiftInfo> giftInfos;

    @Tag(52)
    private List<GameGiftInfo> claimedGiftInfos;

    @Tag(53)
    private int unclaimedNum;

    @Override
    public String toString() {
        return "BuoyGiftTabDto{" +
                "giftInfos=" + giftInfos +
                ", claimedGiftInfos=" + claimedGiftInfos +
                ", unclaimedNum=" + unclaimedNum +
                "} " + super.toString();
    }

    public List<GameGiftInfo> getGiftInfos() {
        return giftInfos;
    }

    public List<GameGiftInfo> getClaimedGiftInfos() {
        return claimedGiftInfos;
    }

    public int getUnclaimedNum() {
        return unclaimedNum;
    }
}
