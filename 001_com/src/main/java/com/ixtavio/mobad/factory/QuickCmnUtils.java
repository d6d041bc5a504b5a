/*
 * Static helpers that read device and user identifiers from IdentityIdManager and
 * StatisticInstance, and send shield and overlap counts to the statistic manager.
 */
package com.ixtavio.mobad.factory;

import android.content.Context;

import com.ixtavio.cmn.st.StatisticInstance;
import com.ixtavio.mobad.bservice.BizServiceManager;
import com.ixtavio.mobad.service.id.IdentityIdManager;

public final class QuickCmnUtils {
    /**
     * Returns an empty string on every call; no IMEI is read.
     */
    public static String getImei() {
        return "";
    }

    /**
     * The context is ignored; the value comes from StatisticInstance.
     */
    public static String getMac(Context context) {
        return StatisticInstance.getCryptMac();
    }

    public static String getAnId(Context context) {
        return IdentityIdManager.getInstance().getAnId();
    }

    public static String getGuId() {
        return IdentityIdManager.getInstance().getGUID();
    }

    public static String getDuId() {
        return IdentityIdManager.getInstance().getDUID();
    }

    public static String getOuId() {
        return IdentityIdManager.getInstance().getOUID();
    }

    public static boolean getOuIdStatus(){
        return IdentityIdManager.getInstance().getOUIDStatus();
    }

    public static void record(String adType) {
        BizServiceManager.getStatisticManager().getWatchReporter().reportQuickShieldCount(adType);
    }

    public static void recordOverlap(String adType, String codeId) {
        // Reported as a render failure with fixed code 10702 and empty values in the two middle
        // fields. The message names the ad type that overlapped.
        BizServiceManager.getStatisticManager().reportRenderFail(codeId, "", "", 10702, "Overlap Ad is: " + adType);
    }
}
