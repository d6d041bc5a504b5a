// Stand-in for com.baidu.swan.apps.adaptation.implementation.DefaultSwanCeresStatistic of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the default the swan runtime hands out for ISwanCeresStatistic.
package com.baidu.swan.apps.adaptation.implementation;

import android.content.Context;
import com.baidu.swan.apps.adaptation.interfaces.ISwanCeresStatistic;
import com.baidu.swan.apps.statistic.ICeresFlow;
import java.util.Map;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONObject;

public class DefaultSwanCeresStatistic implements ISwanCeresStatistic {
    @Override
    public ICeresFlow beginFlow(String id) {
        return null;
    }

    @Override
    public void updateCeresConfig(JSONObject commonCeresConfig, JSONArray customEvents) {
    }

    @Override
    public void handleOpenStatBehaviorProcessor() {
    }

    @Override
    public void addStatRemoteService() {
    }

    @Override
    public void uploadStatLastData() {
    }

    @Override
    public String getUUID(Context context) {
        return UUID.randomUUID().toString();
    }

    @Override
    public void resetStatToken() {
    }

    @Override
    public void onEvent(String eventId, Map<String, String> map) {
    }

    @Override
    public void onEvent(String eventId, JSONObject jsonObject) {
    }

    @Override
    public void onEvent(String eventId, String cause) {
    }
}
