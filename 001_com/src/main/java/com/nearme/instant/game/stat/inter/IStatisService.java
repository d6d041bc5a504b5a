/*
 * Declares a stat service that merges global stats, sets the session, reports engine events and is
 * initialized by app type, engine category and app id.
 */
package com.nearme.instant.game.stat.inter;

import androidx.annotation.Nullable;

import java.util.Map;

public interface IStatisService {
    void addMapIntoGlobalStat(String pkg, Map<String, String> data);

    void removeFromKey(String key, String value);

    void setSession(String session);

    /**
     * pkg is marked nullable, unlike the other methods' keys.
     */
    void statisGameEngineEvent(@Nullable String pkg, String category, String key, long deliveryTime, Map<String, String>
            data);

    void init(int appType, String engineCategory, String appId);
}
