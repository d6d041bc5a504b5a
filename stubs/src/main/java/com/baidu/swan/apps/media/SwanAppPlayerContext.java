// Stand-in for com.baidu.swan.apps.media.SwanAppPlayerContext of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; a media player the runtime keeps track of.
package com.baidu.swan.apps.media;

public interface SwanAppPlayerContext {
    String getPlayerId();

    String getSanId();

    String getSlaveId();

    int getPlayerType();

    Object getPlayerObject();

    void onForegroundChanged(boolean isForeground);

    void onAppForegroundChanged(boolean foreground);

    void resetPlayer();

    void onDestroy();
}
