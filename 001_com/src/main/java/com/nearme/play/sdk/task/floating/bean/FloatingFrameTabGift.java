/*
 * Builds the gift tab from the server DTO. The gift lists go into the shared GiftDataHelper
 * singleton rather than into this tab's own data, and only the unclaimed count is kept on the tab.
 */
package com.nearme.play.sdk.task.floating.bean;

import com.heytap.instant.game.web.proto.card.BuoyGiftTabDto;
import com.heytap.instant.game.web.proto.gamegift.GameGiftInfo;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.task.floating.dialog.GiftDataHelper;

/**
 * 玩家个人在某个游戏的礼包信息
 */
public class FloatingFrameTabGift extends FloatingFrameTab<BuoyGiftTabDto, GameGiftInfo> {
    private static final String TAG = "FloatingFrameTabGift";

    /**
     * Stays 0 until a call to transformDto2Bean succeeds, and keeps its last value when a later
     * call returns false.
     */
    private int unclaimedGiftNum;

    @Override
    public boolean transformDto2Bean(BuoyGiftTabDto inputObject) {
        // A null DTO, a null gift list or an empty one returns false and leaves the tab and
        // GiftDataHelper unchanged.
        if(inputObject != null && inputObject.getGiftInfos() != null && inputObject.getGiftInfos().size() > 0){
            setType(7);
            setTypeName(inputObject.getTabName());
            // This state is global, so a later tab built from another DTO replaces these lists.
            GiftDataHelper.INSTANCE.setGiftList(inputObject.getGiftInfos());

            // With no claimed list, the received list held by GiftDataHelper from an earlier call
            // is left in place.
            if(inputObject.getClaimedGiftInfos() != null){
                GiftDataHelper.INSTANCE.setReceivedGiftList(inputObject.getClaimedGiftInfos());
            }

            unclaimedGiftNum = inputObject.getUnclaimedNum();
            QGLog.d(TAG,"transformDto2Bean: " +inputObject);
            return true;
        }
        return false;
    }

    public int getUnclaimedGiftNum() {
        return unclaimedGiftNum;
    }
}
