package app.core;

import android.content.Context;

import com.nearme.instant.game.util.TransactionUtil;
import com.nearme.play.log.QGLog;

/**
 * Refreshes a game's remote info in the background. A ready (installed) game asks at the version
 * it runs, so the server can flag an update; otherwise it asks at version 0. The transaction saves
 * changed info to the game info cache.
 */
public class GameInfoRequest {
    public static final String TAG = "GameInfoRequest";

    private final String pkg;
    private final String vid;
    private final boolean appReady;

    public GameInfoRequest(Context context, String pkg, String vid, boolean appReady) {
        this.pkg = pkg;
        this.vid = vid;
        this.appReady = appReady;
    }

    public void request(String reason) {
        long version = 0;
        if (appReady) {
            try {
                version = Long.parseLong(vid);
            } catch (NumberFormatException e) {
                QGLog.w(TAG, "request; vid is not a number: " + vid);
            }
        }
        QGLog.d(TAG, "request; " + reason + ", pkg=" + pkg + ", version=" + version);
        TransactionUtil.startIOTransaction(new GameInfoTransaction(pkg, version,
                GameInfoCache.getInstance().getRemoteGameInfo(pkg)));
    }
}
