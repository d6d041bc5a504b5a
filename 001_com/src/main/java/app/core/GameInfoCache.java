package app.core;

import com.nearme.instant.game.pm.info.LocalGameInfoManager;
import com.nearme.instant.game.pm.info.RemoteGameInfoManager;
import com.nearme.play.log.QGLog;

/**
 * The game side's entry to the game info store: one LocalGameInfoManager and one
 * RemoteGameInfoManager for the process, each with its in-memory cache. A package with no row yet
 * gives a placeholder that holds only its package name (see BaseGameInfoManager.getInfo).
 */
public class GameInfoCache {

    private static final String TAG = "GameInfoCache";
    private static final GameInfoCache INSTANCE = new GameInfoCache();

    private final LocalGameInfoManager localGameInfoManager = new LocalGameInfoManager();
    private final RemoteGameInfoManager remoteGameInfoManager = new RemoteGameInfoManager();

    public static GameInfoCache getInstance() {
        return INSTANCE;
    }

    private GameInfoCache() {
    }

    public RemoteGameInfo getRemoteGameInfo(String pkg) {
        try {
            return remoteGameInfoManager.getInfo(RemoteGameInfo.class, pkg);
        } catch (IllegalAccessException | InstantiationException e) {
            QGLog.e(TAG, "getRemoteGameInfo " + pkg + " fail: " + e);
            return null;
        }
    }

    /** The stored row for the package, or null when there is none (no placeholder). */
    public RemoteGameInfo queryRemoteGameInfo(String pkg) {
        return remoteGameInfoManager.queryInfo(pkg);
    }

    public LocalGameInfo getLocalGameInfo(String pkg) {
        try {
            return localGameInfoManager.getInfo(LocalGameInfo.class, pkg);
        } catch (IllegalAccessException | InstantiationException e) {
            QGLog.e(TAG, "getLocalGameInfo " + pkg + " fail: " + e);
            return null;
        }
    }

    public boolean insertLocalGameInfo(LocalGameInfo info) {
        return localGameInfoManager.insertOrUpdateInfo(info) > 0;
    }

    public boolean insertRemoteGameInfo(RemoteGameInfo info) {
        return remoteGameInfoManager.insertOrUpdateInfo(info) > 0;
    }
}
