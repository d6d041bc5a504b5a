/*
 * Static helpers for the SDK's bidding: they read an ad's eCPM, optionally only when the owning ad
 * is enabled, and send win or loss notifications with fixed extras.
 */
package com.ixtavio.mobad.gdt;

import com.ixtavio.mobad.statead.AbsStateAd;
import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.comm.pi.IBidding;

import java.util.HashMap;
import java.util.Map;

public class GDTRankHelper {
    public static int getPrice(AbsStateAd absStateAd,LiteAbstractAD ad) {
        // A disabled ad prices at 0 whatever the SDK reports.
        if (!absStateAd.isAdEnable()) {
            return 0;
        }

        return getPrice(ad);
    }

    public static int getPrice(LiteAbstractAD ad) {
        return ad == null ? 0 : ad.getECPM();
    }

    /*
     * ECPM竞败广播
     */
    public static void notifyRankLoss(int lossReason, IBidding bid) {
        // A null bid is ignored, so callers need no null check.
        if (bid == null) {
            return;
        }
        Map extra = new HashMap();
        extra.put("winPrice", 0);//获胜者出价
        extra.put("lossReason", translateRankLossCode(lossReason));//竞败原因
        extra.put("adnId", "3");//竞败方ADNID
        bid.sendLossNotification(extra);
    }

    /*
     * ECPM竞胜广播
     */
    public static void notifyRankWin(IBidding bid) {
        if (bid == null) {
            return;
        }
        Map extra = new HashMap();
        extra.put("expectCostPrice", 0);//竞胜后优量汇广告二价
        extra.put("highestLossPrice", 0);//竞败方最高出价
        bid.sendWinNotification(extra);
    }

    /**
     * Maps 1 to 1 and 3 to 2; any other code, such as 2, becomes 10001.
     */
    public static final int translateRankLossCode(int lossCode) {
        int lossReason = 10001;
        switch (lossCode) {
            case 1:
                lossReason = 1;
                break;
            case 3:
                lossReason = 2;
                break;
            default:
        }
        return lossReason;
    }
}
