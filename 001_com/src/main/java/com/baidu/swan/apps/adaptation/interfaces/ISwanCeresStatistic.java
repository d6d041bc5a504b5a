/*
 * Declares the ceres reporting contract a host supplies: flows started by id and handed back as
 * ICeresFlow handles, configuration and reporting-service setup, and single events keyed by
 * eventId.
 */
package com.baidu.swan.apps.adaptation.interfaces;

import android.content.Context;

import com.baidu.swan.apps.statistic.ICeresFlow;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ceres 上报的 interface
 */
public interface ISwanCeresStatistic {

    ICeresFlow beginFlow(String id);

    /**
     * 更新ceres配置
     *
     * @param commonCeresConfig
     * @param customEvents
     */
    void updateCeresConfig(JSONObject commonCeresConfig, JSONArray customEvents);

    /**
     * open the statistic behavior processor
     */
    void handleOpenStatBehaviorProcessor();

    /**
     * 初始化远程服务
     */
    void addStatRemoteService();

    /**
     * 上报上次退出的数据
     */
    void uploadStatLastData();

    /**
     * 获取uuid
     */
    String getUUID(Context context);

    void resetStatToken();

    /**
     * The three onEvent overloads share the eventId and differ only in payload shape: a string
     * map, a JSON object or a plain cause string.
     */
    void onEvent(String eventId, Map<String, String> map);

    void onEvent(String eventId, JSONObject jsonObject);

    void onEvent(String eventId, String cause);
}
