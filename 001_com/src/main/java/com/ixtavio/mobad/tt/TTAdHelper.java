package com.ixtavio.mobad.tt;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTClientBidding;
import com.ixtavio.mobad.gdt.Utils;

import java.util.Map;

/**
 * Reads the eCPM price of a TT ad and sends the bidding results back to it.
 */
public class TTAdHelper {
    public static int getPrice(TTClientBidding ad) {
        Map<String, Object> info = ad == null ? null : ad.getMediaExtraInfo();
        Object price = info == null ? null : info.get("price");
        return price instanceof Number ? ((Number) price).intValue() : 0;
    }

    public static void notifyWin(TTClientBidding ad) {
        if (ad != null) {
            // As with GDT, no real second price is passed on.
            ad.win(0d);
        }
    }

    public static void notifyLoss(TTClientBidding ad, int winnerPrice) {
        if (ad != null) {
            ad.loss((double) winnerPrice, null, null);
        }
    }

    public static Map<String, String> getReportExtra(View view) {
        return Utils.getReportExtra(view);
    }

    /**
     * The clicked view when there is one, else the ad's container.
     */
    public static Map<String, String> getReportExtra(View view, View container) {
        return Utils.getReportExtra(view != null ? view : container);
    }
}
