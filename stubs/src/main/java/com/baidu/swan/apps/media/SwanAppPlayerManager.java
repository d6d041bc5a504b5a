// Stand-in for com.baidu.swan.apps.media.SwanAppPlayerManager of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the players that are open.
package com.baidu.swan.apps.media;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SwanAppPlayerManager {
    private static final List<SwanAppPlayerContext> PLAYERS = new CopyOnWriteArrayList<>();

    private SwanAppPlayerManager() {
    }

    public static void addPlayerContext(SwanAppPlayerContext player) {
        if (player != null && !PLAYERS.contains(player)) {
            PLAYERS.add(player);
        }
    }

    public static void removePlayerContext(SwanAppPlayerContext player) {
        PLAYERS.remove(player);
    }
}
