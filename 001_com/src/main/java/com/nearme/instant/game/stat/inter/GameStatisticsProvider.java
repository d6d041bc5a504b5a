/*
 * Declares one entry point for reporting engine events, keyed by an app id that may be a game
 * package, an instant app id or an H5 domain. It also holds two nested holders of string constants
 * for event types and stat tags.
 */
package com.nearme.instant.game.stat.inter;

import androidx.annotation.Nullable;

import java.util.Map;

/**
 * game统计provider
 *
 */
public interface GameStatisticsProvider {
    /**
     * Name to retrieve this component.
     */
    String NAME = "GameStatisticsProvider";
    /**
     * Map key names for the rpk package name and version.
     */
    String KEY_RPK_PACKAGE = "rpk_package";
    String KEY_RPK_VERSION = "rpk_version";

    /**
     * 引擎事件
     *
     * @param appId     游戏包名、快应用appId或h5域名
     * @param category  事件类别
     * @param name      事件名称
     * @param value     事件值
     * @param valueMap  参数map
     */
    void statisGameEngineEvent(@Nullable String appId, String category, String name, long value, Map<String, String> valueMap);


    /**
     * 统计的事件类型
     */
    final class StatType{
        public static final String ENGINE = "engine";
        public static final String ENGINE_GAME = "game";
        public static final String ENGINE_NEARME_STAT = "engineNearmeStat";
        public static final String CARD_ENGINE = "card_engine";
        public static final String CARD_NEARME_STAT = "cardNearmeStat";
    }

    /**
     * Inside this interface the name IStat means this nested class. Other files in the package
     * that write IStat alone get the top-level IStat interface instead.
     */
    final class IStat{
        public static final String DOUBLE = "double";
        /**
         * SDK_1 and SDK_3 hold the strings "1.0" and "3.0", not numbers.
         */
        public static final String SDK_1 = "1.0";
        public static final String SDK_3 = "3.0";
        public static final String HOST = "host";
        public static final String MIX = "mix";
    }
}
