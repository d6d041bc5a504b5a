package com.nearme.instant.game.stat.impl;

import app.core.StatisticsReporter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.game.stat.inter.GameStatisticsProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the game engine's events through the SDK parts' StatisticsReporter; the game's package
 * goes in as E_app and a value of 0 or more (a cost; -1 is none) as dur.
 */
public class GameStatisticsProviderImpl implements GameStatisticsProvider {

    @Override
    public void statisGameEngineEvent(@Nullable String appId, String category, String name, long value, Map<String, String> valueMap) {
        Map<String, String> values = valueMap == null ? new HashMap<>() : new HashMap<>(valueMap);
        if (!TextUtils.isEmpty(appId) && !values.containsKey("E_app")) {
            values.put("E_app", appId);
        }
        if (value >= 0) {
            values.put("dur", String.valueOf(value));
        }
        StatisticsReporter.report(AppUtil.getAppContext(), category, name, values, 2);
    }
}
