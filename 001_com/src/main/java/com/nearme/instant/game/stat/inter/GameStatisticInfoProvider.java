/*
 * Declares a registry of per-package game statistic info. init records the package, name, app id
 * and version id, which are later read back as strings or as a StatGameInfo and replaced through
 * update.
 */
package com.nearme.instant.game.stat.inter;

import com.nearme.instant.game.stat.vo.StatGameInfo;

public interface GameStatisticInfoProvider {
    /**
     * Name to retrieve this component.
     */
    String NAME = "GameStatisticInfoProvider";
    /**
     * Fixed app codes are held as ints, while getAppCode returns a String.
     */
    int APP_CODE_GAME = 20211;
    int APP_CODE_AD = 120304;
    int APP_CODE_INT = 20142;

    void init(String pkg, String name, long appId, String vid);

    String getAppId(String pkg);

    String getVid(String pkg);

    String getAppCode(String pkg);

    String getPlatformAppCode();

    StatGameInfo getAppInfo(String pkg);

    void update(String pkg, StatGameInfo gameInfo);

    void clean();

    boolean needUpdate(String pkg);

    String dumpLog();
}
