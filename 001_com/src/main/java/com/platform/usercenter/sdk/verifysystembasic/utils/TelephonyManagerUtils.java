/*
 * Reads the subscription id and subscriber id for a SIM slot into a TelEntity. getTelEntity checks
 * the API level and the phone permission, creates a new entity, fills its subId through getSubId
 * and then its imsi through getImsi. The result is kept in a static field together with a
 * timestamp, so repeat calls for the same slot within one second return it without querying again.
 * Errors are logged and make the result null.
 */
package com.platform.usercenter.sdk.verifysystembasic.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.platform.usercenter.tools.datastructure.StringUtil;
import com.platform.usercenter.tools.device.UCDeviceInfoUtil;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.tools.os.Version;
import com.platform.usercenter.tools.sim.TelEntity;

public class TelephonyManagerUtils {
    private static final String TAG = "TelephonyManagerUtils";

    private static TelEntity entity;
    /**
     * Set before the permission check, so even a call that returns null restarts the one-second
     * window.
     */
    private static long mLastIMSIIDTime = 0;

    @SuppressLint("MissingPermission")
    private static void getImsi(TelephonyManager telephonyManager, TelEntity entity) throws Exception {
        String sub;
        // From N on, the TelephonyManager is scoped to the subscription. Earlier versions call
        // getSubscriberId by reflection, using the parameter type that getSubId stored in
        // subIdType.
        if (Version.hasN()) {
            sub = telephonyManager.createForSubscriptionId((int) entity.subId).getSubscriberId();
        } else {
            sub = (String) telephonyManager.getClass().getDeclaredMethod("getSubscriberId",
                    entity.subIdType).invoke(telephonyManager,
                    entity.subId);
        }
        // The raw value goes through StringUtil.subString with a limit of 100 before it is stored.
        entity.imsi = StringUtil.subString(sub, 100);
    }

    public static void getSubId(Context context, TelEntity entity) {
        try {
            // 5.1以上使用subscription slot index获取subId
            if (Version.hasL_MR1()) {
                // Only the first id returned for the slot is used; if the array is null or empty,
                // subId and subIdType keep the values the entity was built with.
                int[] subIds = SubscriptionManagerUtils.getSubIdAfter21(context, entity.slotIndex);
                if (subIds != null && subIds.length > 0) {
                    entity.subId = subIds[0];
                    // subIdType records the primitive type of the id (int here, long in the branch
                    // below), so the reflective lookup in getImsi finds the overload that matches.
                    entity.subIdType = int.class;
                }
            }
            // 5.1以下
            else {
                long[] subIds = SubscriptionManagerUtils.getSubId21(context, entity.slotIndex);
                if (subIds != null && subIds.length > 0) {
                    entity.subId = subIds[0];
                    entity.subIdType = long.class;
                }
            }
        } catch (Exception e) {
            // Failures are only logged, which leaves the entity possibly unfilled; getTelEntity
            // then checks subId before using it.
            UCLogUtil.e(TAG, e.getMessage());
        }
    }

    @SuppressLint("MissingPermission")
    public static TelEntity getTelEntity(Context context, int slotIndex) {
        // Below L, null is returned before the cache or its timestamp is touched.
        if (!Version.hasL()) {
            return null;
        }
        // Calls within 1000 ms for the same slotIndex return the cached entity.
        if ((System.currentTimeMillis() - mLastIMSIIDTime) < 1000 && TelephonyManagerUtils.entity != null
                && TelephonyManagerUtils.entity.slotIndex == slotIndex) {
            return TelephonyManagerUtils.entity;
        }
        mLastIMSIIDTime = System.currentTimeMillis();
        if (!UCDeviceInfoUtil.isGrantTelephone(context)) {
            return null;
        }
        // The new entity replaces the cache before it is filled, so a call within one second for
        // the same slot can receive it even if this call fails and returns null.
        TelEntity entity = TelephonyManagerUtils.entity = new TelEntity(slotIndex);
        try {
            // 获取sub id
            getSubId(context, entity);
            // The imsi is read only when getSubId found an id; otherwise the entity is returned
            // without one.
            if (TelephonyManagerUtils.entity.subId != null) {
                // 获取imsi
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                getImsi(telephonyManager, TelephonyManagerUtils.entity);
            }
            return TelephonyManagerUtils.entity;
        } catch (Exception e) {
            UCLogUtil.e(TAG, e.getMessage());
        }
        return null;
    }
}
