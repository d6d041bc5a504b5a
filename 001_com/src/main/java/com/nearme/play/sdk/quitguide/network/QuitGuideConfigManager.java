/*
 * Holds quit-guide settings in one eagerly created instance: channel allow and deny lists, a
 * default switch, the recommendation source, minimum versions and revisit limits. parseJson
 * replaces the lists, switch, source and versions from a JSON object, and setUpRevisitConfig
 * overwrites the three revisit limits from a DTO. Until either runs, the field initializers act as
 * defaults. canShowQuitDialog checks the allow list, then the deny list, then the default switch.
 */
package com.nearme.play.sdk.quitguide.network;

import android.text.TextUtils;

import com.heytap.instant.game.web.proto.card.RevisitConfigDto;
import com.nearme.play.log.QGLog;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuitGuideConfigManager {

    private static final String TAG = "ExitChannel";
    private static final String ON_KEY = "on";
    private static final String OFF_KEY = "off";
    private static final String DEFAULT_KEY = "global";
    private static final String DURATION_KEY = "min_sec";
    private static final String SINGLE_MAX_KEY = "per_game";
    private static final String ALL_MAX_KEY = "per_day";
    private static final String NEGA_VERSION_KEY = "neg_min";
    private static final String COLOR_VERSION_KEY = "color_min";

    /**
     * Both sets are replaced whole on each parseJson, never merged with earlier entries.
     */
    private Set<String> whiteChannelLists = new HashSet<>();
    private Set<String> blackChannelLists = new HashSet<>();
    /**
     * With "on", a channel in neither list may show the dialog; any other stored value blocks such
     * channels.
     */
    private String currDefaultValue = ON_KEY;
    private QuitDialogLoadResourceType mQuitDialogLoadResourceType = QuitDialogLoadResourceType.AD_SDK_RECOMMEND;
    private int revisitNegativeMinVersion = 150160000;
    private int revisitColorOSMinVersion = 10;

    /**
     * Defaults of 20 seconds minimum play, 1 show per game and 10000 shows per day; only
     * setUpRevisitConfig changes them, parseJson does not.
     */
    private int revisitSingleGamePlayMinDurationSeconds = 20;
    private int revisitSingleGamePlayMaxFrequency = 1;
    private int revisitAllGameOneDayMaxFrequency = 10000;

    private QuitGuideConfigManager() {
    }

    private static QuitGuideConfigManager instance = new QuitGuideConfigManager();

    public static QuitGuideConfigManager getInstance() {
        return instance;
    }

    //获取当前的配置信息
    private Set<String> getChannelInfo(JSONObject currChannelInfo, String key) {
        // A missing key or a non-array value throws JSONException, which is caught, so an empty
        // set comes back and the matching list is cleared.
        Set<String> tempSet = new HashSet<String>();
        try {
            JSONArray channelArray = currChannelInfo.getJSONArray(key);
            for (int i = 0; i < channelArray.length(); i++) {
                String validChannel = channelArray.optString(i, "");
                // Empty entries, including null elements that optString turns into "", are
                // skipped.
                if (!TextUtils.isEmpty(validChannel)){
                    tempSet.add(validChannel);
                }
            }
        } catch (JSONException e) {
            QGLog.e(TAG,"getChannelInfo, error="+e.getMessage());
        }
        return tempSet;
    }


    public boolean canShowQuitDialog(String currChannelOrSoure){
        QGLog.d("当前传递的channel",currChannelOrSoure);
        // The allow list is checked first, so a channel found in both lists is allowed.
        if (whiteChannelLists.contains(currChannelOrSoure)) {
            return true;
        }

        if (blackChannelLists.contains(currChannelOrSoure)) {
            return false;
        }

        // A channel in neither list follows "global": "on" gives true, "off" gives false.
        return ON_KEY.equals(currDefaultValue);
    }

    public void parseJson(JSONObject currJsonObject){
        try {
            whiteChannelLists = getChannelInfo(currJsonObject, ON_KEY);
            blackChannelLists = getChannelInfo(currJsonObject, OFF_KEY);
            currDefaultValue = currJsonObject.optString(DEFAULT_KEY, ON_KEY);
            // Any value other than "0", including a missing key (default "1"), selects
            // AD_SDK_RECOMMEND.
            String mQuitDialogLoadResourceTypeStr = currJsonObject.optString("type", "1");
            if(QuitDialogLoadResourceType.QUICK_GAME_SELF_RECOMMEND.getType().equals(mQuitDialogLoadResourceTypeStr)){
                mQuitDialogLoadResourceType = QuitDialogLoadResourceType.QUICK_GAME_SELF_RECOMMEND;
            }else{
                mQuitDialogLoadResourceType = QuitDialogLoadResourceType.AD_SDK_RECOMMEND;
            }
            // Missing keys restore the built-in defaults rather than keeping earlier parsed
            // values.
            revisitNegativeMinVersion = currJsonObject.optInt(NEGA_VERSION_KEY,150160000);
            revisitColorOSMinVersion = currJsonObject.optInt(COLOR_VERSION_KEY,10);
            QGLog.d(TAG, "current whiteChannelLists length" + whiteChannelLists.size());
            QGLog.d(TAG, "current blackChannelLists length" + blackChannelLists.size());
            QGLog.d(TAG, "current default value" + currDefaultValue);
        } catch (Exception e) {
            QGLog.e(TAG,"saveCurrChannelConfigInfo, error="+e.getMessage());
        }
    }
    /**
     * 设置召回
     */
    public void setUpRevisitConfig(RevisitConfigDto revisitConfigDto) {
        QGLog.d(TAG, "begin setUpRevisitConfig, dto: " + revisitConfigDto);
        if (revisitConfigDto == null) {
            QGLog.d(TAG, "setUpRevisitConfig, dto is null, return");
            return;
        }
        //不为0的时候再去覆盖
        if (revisitConfigDto.getGameMinTime() != 0) {
            revisitSingleGamePlayMinDurationSeconds = revisitConfigDto.getGameMinTime();
        }
        if (revisitConfigDto.getGameShowTimesCount() != 0) {
            revisitSingleGamePlayMaxFrequency = revisitConfigDto.getGameShowTimesCount();
        }
        if (revisitConfigDto.getDayShowTimesCount() != 0) {
            revisitAllGameOneDayMaxFrequency = revisitConfigDto.getDayShowTimesCount();
        }
    }

    public QuitDialogLoadResourceType getQuitDialogLoadResourceType() {
        return mQuitDialogLoadResourceType;
    }

    public int getRevisitNegativeMinVersion() {
        return revisitNegativeMinVersion;
    }

    public int getRevisitColorOSMinVersion() {
        return revisitColorOSMinVersion;
    }

    public int getRevisitSingleGamePlayMinDurationSeconds() {
        return revisitSingleGamePlayMinDurationSeconds;
    }

    public int getRevisitSingleGamePlayMaxFrequency() {
        return revisitSingleGamePlayMaxFrequency;
    }

    public int getRevisitAllGameOneDayMaxFrequency() {
        return revisitAllGameOneDayMaxFrequency;
    }

}
