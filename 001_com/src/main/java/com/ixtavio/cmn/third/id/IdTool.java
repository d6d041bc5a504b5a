/*
 * Static facade over the ID helpers: the getters pass the application context, catch and log any
 * exception, and fall back to an empty string or false. GAID comes from GaidHelper or,
 * synchronously, from AdIdClient, while DUID, OUID and GUID go through IdCache, which may start
 * background loads. Reading the OUID status also triggers IdCache.refreshOuid, so the value
 * returned reflects storage before that refresh.
 */
package com.ixtavio.cmn.third.id;

import android.content.Context;
import android.text.TextUtils;

import com.ixtavio.cmn.an.logan.LogTool;

/**
 * 第三方id获取工具类
 */
public final class IdTool {

    private static final String TAG = "IdTool";

    /**
     * 是否支持OID
     */
    public static boolean isSupportedOpenId(Context context) {
        try {
            if (null != context) {
                // An exception and a null context both give false, so a caller cannot tell an
                // unsupported device from a failed check.
                return OpenIdHelper.isSupported(context.getApplicationContext());
            }
        } catch (Exception e) {
            LogTool.w(TAG, "", e);
        }
        return false;
    }

    /**
     * 设置OID的关联provider。
     */
    public static void setOpenIdProvider(IOpenIdProvider op) {
        // Passed straight through with no null check or try/catch, unlike the other methods.
        OpenIdHelper.setProvider(op);
    }

    /**
     * 获取GAID ID
     */
    public static String getGAID(Context context) {
        String result = "";
        try {
            if (null != context) {
                result = GaidHelper.getGaid(context.getApplicationContext());
            }
        } catch (Exception e) {
            LogTool.w(TAG, "", e);
        }
        // Guards against GaidHelper returning null, so callers get a non-null string.
        return null == result ? "" : result;
    }

    /**
     * 同步获取GAID ID
     */
    public static String getGAIDSync(Context context) {
        try {
            if (null != context) {
                AdIdClient.AdIdInfo info = AdIdClient.getAdIdInfo(context.getApplicationContext());
                if (null != info) {
                    //只有ID有效时才返回
                    if (!TextUtils.isEmpty(info.getId())) {
                        return info.getId();
                    }
                }
            }
        } catch (Exception e) {
            LogTool.w(TAG, "getGAIDSync", e);
        }
        return "";
    }

    /**
     * 获取GAID OptOut信息
     */
    public static boolean getGAIDStatus(Context context) {
        try {
            if (null != context) {
                return GaidHelper.getGaidStatus(context.getApplicationContext());
            }
        } catch (Exception e) {
            LogTool.w(TAG, "", e);
        }
        return false;
    }

    /**
     * 获取DUID
     */
    public static String getDUID(Context context) {
        String result = "";
        try {
            if (null != context) {
                result = IdCache.fetchDuid(context.getApplicationContext());
            }
        } catch (Exception e) {
            LogTool.w(TAG, "", e);
        }
        return null == result ? "" : result;
    }

    /**
     * 获取OUID
     */
    public static String getOUID(Context context) {
        String result = "";
        try {
            if (null != context) {
                result = IdCache.fetchOuid(context.getApplicationContext());
            }
        } catch (Exception e) {
            LogTool.w(TAG, "", e);
        }
        return null == result ? "" : result;
    }

    /**
     * 获取OUID的OptOut值
     */
    public static boolean getOUIDStatus(Context context) {
        boolean isLimit = false;
        try {
            if (null != context) {
                // The status is read first and the refresh started after, so this call returns the
                // stored status and only later calls can see the refreshed one.
                isLimit = IdCache.fetchOuidStatus(context.getApplicationContext());
                IdCache.refreshOuid(context.getApplicationContext());
            }
        } catch (Exception e) {
            LogTool.w(TAG, "", e);
        }
        return isLimit;
    }

    /**
     * 获取GUID
     */
    public static String getGUID(Context context) {
        String result = "";
        try {
            if (null != context) {
                result = IdCache.fetchGuid(context.getApplicationContext());
            }
        } catch (Exception e) {
            LogTool.w(TAG, "", e);
        }
        return null == result ? "" : result;
    }

    /**
     * 主动触发更新OUID和DUID
     */
    public static void updateOpenId(Context context) {
        try {
            // There is no null check here, and IdCache.loadIds itself does nothing for a null
            // context.
            IdCache.loadIds(context);
        } catch (Exception e) {
            LogTool.w(TAG, "", e);
        }
    }

    /**
     * 更新GAID
     */
    public static void updateGAID(Context context) {
        try {
            // Unlike the getters, this passes the raw context rather than its application context
            // and does not check for null.
            GaidHelper.updateGaid(context);
        } catch (Exception e) {
            LogTool.w(TAG, "", e);
        }
    }
}
