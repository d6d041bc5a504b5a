package app.core;

import com.nearme.instant.game.stat.inter.GameLaunchFromProvider;

import java.util.Map;

/**
 * Adds a launch-stat map to a game's global stat without clearing what it holds.
 */
public final class GlobalStatDispatcher {

    public static void dispatch(GameLaunchFromProvider provider, String pkgName, Map<String, String> map) {
        provider.addMapIntoGlobalStat(pkgName, map, false);
    }
}
