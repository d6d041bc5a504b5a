/*
 * Static facade for ad code. Identifier and recording calls forward one-to-one to QuickCmnUtils,
 * and slot and flag queries go to BizServiceManager's dispatch model. It adds no caching or checks
 * except the empty-slot guard in getPosSize.
 */
package com.ixtavio.mobad.factory;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;

import com.ixtavio.mobad.bservice.BizServiceManager;
import com.ixtavio.mobad.utils.MobadTypeUtils;

public class QuickUtils {
    public static void record(String adType) {
        QuickCmnUtils.record(adType);
    }

    public static void recordOverlap(String adType, String codeId) {
        QuickCmnUtils.recordOverlap(adType, codeId);
    }

    public static String getGuId() {
        return QuickCmnUtils.getGuId();
    }

    public static String getDuId() {
        return QuickCmnUtils.getDuId();
    }

    public static String getOuId() {
        return QuickCmnUtils.getOuId();
    }

    public static boolean getOuIdStatus(){
        return QuickCmnUtils.getOuIdStatus();
    }

    public static String getMac(Context context) {
        return QuickCmnUtils.getMac(context);
    }

    public static String getAnId(Context context) {
        return QuickCmnUtils.getAnId(context);
    }

    public static String getImei() {
        return QuickCmnUtils.getImei();
    }

    public static void setIsQuickGame(boolean isQuickGame) {
        // Sets the quick-game flag held by MobadTypeUtils for use elsewhere.
        MobadTypeUtils.setIsQuickGame(isQuickGame);
    }

    public static int getControlConfig() {
        // Returns the raw control flags from the dispatch model without interpreting them.
        return BizServiceManager.getDispatchModel().getControlFlags();
    }

    public static boolean isBiddingOutEnable(String slotId) {
        // Per-slot answer taken directly from the dispatch model.
        return BizServiceManager.getDispatchModel().isBiddingOutEnable(slotId);
    }

    public static Point getPosSize(String slodId) {
        // A null or empty slot id returns null without querying the dispatch model, so callers
        // must handle a null Point.
        if (TextUtils.isEmpty(slodId)) {
            return null;
        }
        return BizServiceManager.getDispatchModel().getPosSize(slodId);
    }

}
