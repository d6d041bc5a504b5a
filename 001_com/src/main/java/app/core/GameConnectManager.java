package app.core;

import com.nearme.instant.game.util.TransactionUtil;

/**
 * Game info requests: a Callback hears whether GameInfoTransaction got valid remote info.
 */
public class GameConnectManager {
    /** A cached game starts online: its server info is fetched and stored against the local one. */
    public static void connect(String pkg) {
        RemoteGameInfo local = GameInfoCache.getInstance().getRemoteGameInfo(pkg);
        TransactionUtil.startIOTransaction(new GameInfoTransaction(pkg, local != null ? local.getVId() : 0, local));
    }

    public interface Callback {
        void onSuccess(RemoteGameInfo info);

        void onFail();
    }
}
