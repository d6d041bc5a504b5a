/*
 * Static helpers for ad display. They map numeric error codes to messages, turn a current position
 * and a duration into a whole percentage, test an action type for the reward-video value, and set
 * an ad template's view visibility. The helpers keep no shared state and do not depend on one
 * another, so they can be called in any order.
 */
package com.ixtavio.mobad.video.player.utils;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.template.IAdTemplate;

public class AdShowControllerUtils {
    private static final String TAG = "AdShowControllerUtils";

    private static final String ERROR_LOAD_TIMEOUT = "MiniSDK load timeout";
    private static final String ERROR_DOWNLOAD_FAILED = "MiniSDK download failed";
    private static final String ERROR_INSTALL_FAILED = "MiniSDK install failed";
    private static final String ERROR_START_FAILED = "MiniSDK start failed";
    private static final String ERROR_UNAVAILABLE = "MiniSDK unavailable";
    private static final String ERROR_PACKAGE_OFFLINE = "MiniSDK package offline";
    private static final String ERROR_RENDER_FAILED = "MiniSDK render failed";





    /**
     * 获取错误消息
     * @param code 错误码
     * @return 错误消息
     */
    public static String getErrorMessage(int code) {
        // Only codes 100 to 106 have fixed texts. Any other code, such as 42, produces "Unknown
        // error (Code: 42)".
        switch (code) {
            case 100:
                return ERROR_LOAD_TIMEOUT;
            case 101:
                return ERROR_DOWNLOAD_FAILED;
            case 102:
                return ERROR_INSTALL_FAILED;
            case 103:
                return ERROR_START_FAILED;
            case 104:
                return ERROR_UNAVAILABLE;
            case 105:
                return ERROR_PACKAGE_OFFLINE;
            case 106:
                return ERROR_RENDER_FAILED;
            default:
                return "Unknown error (Code: " + code + ")";
        }
    }

    /**
     * 计算安全的进度值（0-100）
     * @param current 当前进度
     * @param duration 总时长
     * @return 安全的进度百分比（0-100）
     */
    public static int calculateSafeProgress(int current, int duration) {
        // Checked before any division, so zero and negative positions give 0.
        if (current <= 0) {
            return 0;
        }
        // This also catches a duration of zero or below whenever current is positive. The division
        // below therefore only runs with 0 < current < duration.
        if (current >= duration) {
            return 100;
        }
        // 使用浮点运算避免整数除法导致的精度问题
        int progress = (int) ((current * 100.0f) / duration);
        // 二次校验，确保进度值在合理范围内
        return Math.min(100, Math.max(0, progress));
    }

    /**
     * 判断是否为激励视频
     * @param actionType 广告类型
     * @return 是否为激励视频
     */
    public static boolean isRewardVideo(int actionType) {
        // Logs the action type on every call.
        LogTool.dArray(TAG, "isRewardVideo()", "actionType=", actionType);
        return actionType == 1;  // 1为激励视频
    }
    /**
     * 安全地设置View的可见性
     * @param ad 广告模板
     * @param visibility 新的可见性
     */
    public static void setViewVisibility(IAdTemplate ad, int visibility) {
        // Does nothing when either the template or its view is null.
        if (ad != null && ad.getAdView() != null) {
            ad.getAdView().setVisibility(visibility);
        }
    }
}
