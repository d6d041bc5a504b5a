/*
 * Holds the hall-guide settings and stores them in the SharedPreferences file named by SP_NAME,
 * which also keeps the time the install dialog was last shown. saveCache stores a raw JSON object
 * as text. readCache reads that text back, and parseHalGuideConfig fills a new instance field by
 * field with org.json, so the SerializedName annotations play no part on this path. A parse
 * failure is logged and yields null, as does an absent or empty cache.
 */
package com.nearme.play.sdk.hallguide;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.nearme.common.util.AppUtil;
import com.nearme.play.log.QGLog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class HallGuideConfig {

    private static final String KEY_HALL_GUIDE_CACHE = "hall_guide_cache";
    private static final String KEY_LAST_SHOW_DIALOG = "last_show_dialog";
    private static final String SP_NAME = "hall_guide";

    /**
     * Values of mInstallType. The install manager maps 1 to a download started when the game
     * begins, 2 to a dialog at that point, and 3 to a dialog on a later check that a caller
     * starts.
     */
    public static final int INSTALL_NONE = 0;
    public static final int INSTALL_SILENT_BEFORE_GAME = 1;
    public static final int INSTALL_DIALOG_BEFORE_GAME = 2;
    public static final int INSTALL_DIALOG_AFTER_GAME = 3;

    public int INTERVAL_SHOW_DIALOG = 8 * 60;


    /**
     * 显示点击后的跳转类型
     */
    @SerializedName("redirectHall")
    public int mRedirectHall = 0;

    /**
     * 点击按钮，传递给大厅的source
     */
    @SerializedName("redirectSources")
    public String[] mRedirectSources;

    /**
     * 安装类型
     */
    @SerializedName("installType")
    public int mInstallType = 0;

    /**
     * 安装弹窗间隔
     */
    @SerializedName("showDialogInterval")
    public int mShowDialogInterval = 8 * 60;

    /**
     * 允许显示大厅安装弹窗的渠道
     */
    @SerializedName("requireSources")
    public String[] mRequireSources;

    /**
     * 退出时是否打开大厅, 0: 不打开, 1: 打开
     */
    @SerializedName("openHallWhenQuit")
    public int mOpenHallWhenQuit = 0;

    /**
     * 退出时打开大厅的渠道白名单
     */
    @SerializedName("openHallWithSources")
    public String[] mOpenHallWithSources;

    /**
     * Source在白名单内, 且不是从大厅启动, 如果游戏在黑名单内, 则退出时不启动大厅
     */
    @SerializedName("openHallWithBlackGames")
    public String[] mOpenHallWithBlackGames;

    /**
     * 游戏退出返回时, 提示下载apk按钮标记
     */
    @SerializedName("downloadApkHallWhenQuitShow")
    public int mDownloadApkHallWhenQuitShow = 0;

    /**
     * 游戏退出返回提示下载apk支持的来源和黑名单
     */
    @SerializedName("downloadApkHallWithSources")
    public String[] mDownloadApkHallWithSources;

    /**
     * Consulted only when downloadApkHallWithSources is non-empty; a game package listed here gets
     * no download prompt on quit.
     */
    @SerializedName("downloadApkHallWithBlackGames")
    public String[] mDownloadApkHallWithBlackGames;

    /**
     * 游戏退出弹窗中出现代金券
     */
    @SerializedName("quitGuideShowAdvoucher")
    public int mQuitTicketShow = -1;

    /**
     * Returns 0 when no show time has been saved, and the install manager then skips its interval
     * gate.
     */
    public static long getLastDialogShowTime() {
        SharedPreferences sp = AppUtil.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_MULTI_PROCESS);
        return sp.getLong(KEY_LAST_SHOW_DIALOG, 0);
    }

    /**
     * Collects the array's strings into a set, so duplicates and empty strings are dropped and the
     * order follows the HashSet, not the JSON. Returns null when the field is missing or is not an
     * array, and an empty array for []. Example: ["a","","a","b"] gives two entries, a and b.
     */
    private static String[] jsonArrayToStringArray(JSONObject jsonObject, String fieldName) {
        JSONArray jsonArray = jsonObject.optJSONArray(fieldName);
        if (jsonArray == null) {
            return null;
        }

        Set<String> set = new HashSet<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            String value = jsonArray.optString(i, "");
            if (!TextUtils.isEmpty(value)) {
                set.add(value);
            }
        }
        return set.toArray(new String[0]);
    }

    private static HallGuideConfig parseHalGuideConfig(String hallGuideConfigStr) {
        try {
            HallGuideConfig hallGuideConfig = new HallGuideConfig();
            JSONObject jsonObject = new JSONObject(hallGuideConfigStr);
            // optInt gives 0 for a missing key, so an absent key resets these fields to 0 rather
            // than keeping the declared defaults. For showDialogInterval this turns the 480-minute
            // default into 0, which switches the manager's interval gate off.
            hallGuideConfig.mRedirectHall = jsonObject.optInt("redirectHall");
            hallGuideConfig.mInstallType = jsonObject.optInt("installType");
            hallGuideConfig.mShowDialogInterval = jsonObject.optInt("showDialogInterval");
            hallGuideConfig.mRequireSources = jsonArrayToStringArray(jsonObject, "requireSources");
            hallGuideConfig.mRedirectSources = jsonArrayToStringArray(jsonObject, "redirectSources");
            hallGuideConfig.mOpenHallWhenQuit = jsonObject.optInt("openHallWhenQuit");
            hallGuideConfig.mOpenHallWithSources = jsonArrayToStringArray(jsonObject, "openHallWithSources");
            hallGuideConfig.mOpenHallWithBlackGames = jsonArrayToStringArray(jsonObject, "openHallWithBlackGames");
            hallGuideConfig.mDownloadApkHallWhenQuitShow = jsonObject.optInt("downloadApkHallWhenQuitShow");
            hallGuideConfig.mDownloadApkHallWithSources = jsonArrayToStringArray(jsonObject, "downloadApkHallWithSources");
            hallGuideConfig.mDownloadApkHallWithBlackGames = jsonArrayToStringArray(jsonObject, "downloadApkHallWithBlackGames");
            // A fallback of -1 makes a missing key match the field's declared default.
            hallGuideConfig.mQuitTicketShow = jsonObject.optInt("quitGuideShowAdvoucher", -1);
            QGLog.d("HallGuideConfig", "parse hall guide config  = :" + hallGuideConfig.toString());
            return hallGuideConfig;
        } catch (Exception e) {
            QGLog.e("HallGuideConfig", "parse hall guide config e = :" + e.toString());
            return null;
        }
    }

    public static HallGuideConfig readCache() {
        SharedPreferences sp = AppUtil.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_MULTI_PROCESS);
        String cache = sp.getString(KEY_HALL_GUIDE_CACHE, null);
        QGLog.d("HallGuideConfig", "readCache:" + cache);
        // A null or empty cached string returns null without any parsing.
        if (!TextUtils.isEmpty(cache)) {
            return parseHalGuideConfig(cache);
        }
        return null;
    }

    /**
     * Stores the object's JSON text as it is; a null object leaves any earlier cache in place.
     * apply updates the in-memory preferences at once, so a readCache straight after sees the new
     * text.
     */
    public static void saveCache(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        SharedPreferences sp = AppUtil.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_MULTI_PROCESS);
        QGLog.d("HallGuideConfig", "saveCache:" + jsonObject.toString());
        sp.edit().putString(KEY_HALL_GUIDE_CACHE, jsonObject.toString()).apply();
    }

    /**
     * Stores wall-clock milliseconds; the manager checks the gap from now against
     * showDialogInterval minutes.
     */
    public static void saveLastDialogShowTime() {
        SharedPreferences sp = AppUtil.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_MULTI_PROCESS);
        sp.edit().putLong(KEY_LAST_SHOW_DIALOG, System.currentTimeMillis()).apply();
    }

    @Override
    public String toString() {
        // The download-on-quit fields are not in this text, so logged configs do not show them.
        return "HallGuideConfig{" +
                "mRedirectHall=" + mRedirectHall +
                ", mRedirectSources=" + Arrays.toString(mRedirectSources) +
                ", mInstallType=" + mInstallType +
                ", mShowDialogInterval=" + mShowDialogInterval +
                ", mRequireSources=" + Arrays.toString(mRequireSources) +
                ", mOpenHallWhenQuit=" + mOpenHallWhenQuit +
                ", mOpenHallWithSources=" + Arrays.toString(mOpenHallWithSources) +
                ", mOpenHallWithBlackGames=" + Arrays.toString(mOpenHallWithBlackGames) +
                ", mQuitTicketShow=" + mQuitTicketShow +
                '}';
    }
}
