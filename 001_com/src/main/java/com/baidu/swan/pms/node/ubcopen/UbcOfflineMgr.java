/*
 * Holds UBC 606 offline sampling ids as a two-level map, outer key to inner key to id list, loaded
 * from IPC shared preferences when the singleton is created. process saves new data and its
 * version to those preferences but leaves the in-memory map untouched. contains therefore sees new
 * ids only after release drops the instance and getInstance builds and loads a fresh one.
 * getVersion reports the saved version for requests, and the static switch methods read and write
 * a separate debug flag.
 */
package com.baidu.swan.pms.node.ubcopen;

import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baidu.swan.pms.PMSRuntime;
import com.baidu.swan.pms.utils.AbsPMSLog;
import com.baidu.swan.utils.ABTestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * UBC 606 离线采样管理类
 */
public class UbcOfflineMgr {

    private static final String TAG = "UbcOfflineMgr";
    private static volatile UbcOfflineMgr sInstance = null;
    private static final String SP_KEY_UBC_606_OFFLINE = "ubc_606_offline_debug_switch";
    /**
     * Stays null when nothing was saved or loading failed; contains then returns false for every
     * query.
     */
    private Map<String, Map<String, List<String>>> mUbcTypeValuesMap;

    private UbcOfflineMgr() {
        initData();
    }

    /**
     * Get instance of {@link UbcOfflineMgr}
     *
     * @return manager
     */
    public synchronized static UbcOfflineMgr getInstance() {
        // The whole method is synchronized, so a single instance is created, and calling release
        // first makes this call reload the saved data.
        if (sInstance == null) {
            sInstance = new UbcOfflineMgr();
        }
        return sInstance;
    }

    /**
     * 获取 UBC 606 离线 debug 开关
     *
     * @return 获取 UBC 606 离线 debug 开关
     * @hide
     */
    public static boolean getUbc606OfflineDebugSwitch() {
        // Reads the debug flag through IPC shared preferences; false when it was never set.
        return PMSRuntime.getPMSContext().getIpcSharedPrefs().getBoolean(SP_KEY_UBC_606_OFFLINE, false);
    }

    /**
     * 初始化
     */
    private void initData() {
        try {
            // Reads the data string that process saved; an empty or absent value leaves the map
            // null.
            String dataStr = PMSRuntime.getPMSContext().getIpcSharedPrefs().getString(
                    "ubc_offline_data", "");
            if (TextUtils.isEmpty(dataStr)) {
                return;
            }
            JSONObject jsonbject = new JSONObject(dataStr);
            parseDataJo(jsonbject);
        } catch (Exception err) {
            // Malformed JSON and other errors inside the try are logged rather than thrown out of
            // the constructor.
            PMSRuntime.getPMSContext().logToFile(TAG, "#initData error", err);
        }
    }

    /**
     * UBC 606 离线开关是否开启
     *
     * @return UbcOfflineEnable 是否开启
     */
    public static boolean isUbcOfflineEnable() {
        return ABTestHelper.IS_UBC_606_OFFLINE;
    }

    /**
     * 解析 dataJo
     * <pre>
     *     dataJo 结构如下:
     *     data:{
     *          event:{
     *              common:[id1,id2],
     *              ubc:[id3,id4],
     *          },
     *          value:{
     *              ubc:[id5,id6],
     *              common:[id7,id8],
     *          }
     *     }
     *
     * </pre>
     *
     * @param dataJo 数据存储结构
     */
    private synchronized void parseDataJo(JSONObject dataJo) {
        if (dataJo == null || dataJo.length() == 0) {
            return;
        }
        if (mUbcTypeValuesMap == null) {
            mUbcTypeValuesMap = new HashMap<>();
        }
        // Entries are skipped at each level when the key is empty, the value is not a non-empty
        // object or array, or an id is empty; remaining ids are appended in order, e.g.
        // {"event":{"ubc":["id3",""]}} adds only id3 under event then ubc.
        Iterator<String> ubcTypeKeys = dataJo.keys();
        while (ubcTypeKeys.hasNext()) {
            String ubcTypeKey = ubcTypeKeys.next();
            if (TextUtils.isEmpty(ubcTypeKey)) {
                continue;
            }
            JSONObject ubcTypeValues = dataJo.optJSONObject(ubcTypeKey);
            if (ubcTypeValues == null || ubcTypeValues.length() == 0) {
                continue;
            }

            Iterator<String> ubcTypeValuesKeys = ubcTypeValues.keys();
            while (ubcTypeValuesKeys.hasNext()) {
                String ubcTypeValuesKey = ubcTypeValuesKeys.next();
                if (TextUtils.isEmpty(ubcTypeValuesKey)) {
                    continue;
                }
                JSONArray ids = ubcTypeValues.optJSONArray(ubcTypeValuesKey);
                if (ids == null || ids.length() == 0) {
                    continue;
                }
                for (int i = 0; i < ids.length(); i++) {
                    String id = ids.optString(i);
                    if (TextUtils.isEmpty(id)) {
                        continue;
                    }
                    put(mUbcTypeValuesMap, ubcTypeKey, ubcTypeValuesKey, id);
                }
            }

        }
        AbsPMSLog.getPMSNodeLog().logInfo(TAG, "#parseDataJo ubcTypeValuesMap=" + mUbcTypeValuesMap);
    }

    /**
     * mUbcTypeValuesMap 添加 value
     *
     * @param ubcTypeValuesMap mUbcTypeValuesMap
     * @param logType          logType
     * @param ubcType          ubcType
     * @param value            value
     */
    public static void put(@NonNull Map<String, Map<String, List<String>>> ubcTypeValuesMap, String logType, String ubcType,
                           String value) {
        // Creates a missing inner map and list on demand and appends without a duplicate check, so
        // a repeated id appears twice; put(m,"event","ubc","id3") on an empty map yields
        // {event={ubc=[id3]}}.
        Map<String, List<String>> values = ubcTypeValuesMap.get(logType);
        if (values == null) {
            values = new HashMap<>();
        }
        List<String> valueList = values.get(ubcType);
        if (valueList == null) {
            valueList = new ArrayList<>();
        }
        valueList.add(value);
        values.put(ubcType, valueList);
        ubcTypeValuesMap.put(logType, values);
    }

    /**
     * 释放
     */
    public synchronized static void release() {
        // Only drops the reference; the next getInstance builds a new instance and rereads
        // preferences.
        sInstance = null;
    }

    /**
     * 设置 UBC 606 离线 debug 开关
     *
     * @param enable 是否开启
     * @hide
     */
    public static void setUbc606OfflineDebugSwitch(boolean enable) {
        PMSRuntime.getPMSContext().getIpcSharedPrefs().putBoolean(SP_KEY_UBC_606_OFFLINE, enable);
    }

    /**
     * 判断本地是否包含某个采样 id
     *
     * @param ubcType type
     * @param eventId event id
     * @param value   ubc value
     * @return 是否包含
     */
    public synchronized boolean contains(String ubcType, String eventId, String value) {
        // The first argument is matched against the outer key and the second against the inner
        // one, as parseDataJo stored them: after loading {"event":{"ubc":["id3"]}},
        // contains("event","ubc","id3") is true and contains("ubc","event","id3") is false.
        if (mUbcTypeValuesMap != null) {
            Map<String, List<String>> typeValues = mUbcTypeValuesMap.get(ubcType);
            if (typeValues != null) {
                List<String> values = typeValues.get(eventId);
                return values != null && values.contains(value);
            }
        }
        return false;
    }


    public String getVersion() {
        // Returns "0" until process has saved a version.
        return PMSRuntime.getPMSContext().getIpcSharedPrefs().getString("ubc_offline_version", "0");
    }


    /**
     * 处理 UBC 606 离线数据
     * <pre>
     *   {
     *      "version":"1111",
     *      "data":{
     *          event:{
     *              common:[id1,id2],
     *              ubc:[id3,id4],
     *          },
     *          value:{
     *              ubc:[id5,id6],
     *              common:[id7,id8],
     *          }
     *      }
     *  }
     * </pre>
     *
     * @param json json
     */
    public synchronized void process(JSONObject json) {
        if (json == null) {
            return;
        }
        // A non-empty version and a data object are both required; otherwise nothing is written.
        String version = json.optString("version");
        if (TextUtils.isEmpty(version)) {
            return;
        }
        JSONObject dataJo = json.optJSONObject("data");
        if (dataJo == null) {
            return;
        }
        try {
            // Data and version go to IPC shared preferences only; the loaded map is not reparsed
            // here.
            SharedPreferences.Editor editor = PMSRuntime.getPMSContext().getIpcSharedPrefs();
            editor.putString("ubc_offline_data", dataJo.toString());
            editor.putString("ubc_offline_version", version);
        } catch (Exception e) {
            PMSRuntime.getPMSContext().logToFile(TAG, "#process error", e);
        }
    }
}
