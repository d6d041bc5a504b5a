/*
 * Lazily created singleton that picks a game launcher client for an Intent by matching its data
 * URI with UrlMatcher.
 */
package app.core;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.nearme.instant.quickgame.client.GameHapGameClient;
import com.nearme.instant.quickgame.client.GameInstantGameClient;

public class GameLauncherManager {
    public static GameLauncherManager instance;

    public static GameLauncherManager getInstance() {
        if (instance == null) {
            instance = new GameLauncherManager();
        }
        return instance;
    }

    public GameLauncher.TaskRunnable getLauncherClient(Intent intent) {
        Log.d("GameLauncherManager", "getLauncherClient");
        String path = intent.getDataString();
        // An Intent with no data string gets no client at all.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // The checks run in order and the first match wins, so a URI matching several patterns
        // gets the earliest client. An unmatched URI returns null.
        if (UrlMatcher.isHapGameUri(path)) {
            return new GameHapGameClient();
        } else if (UrlMatcher.isInstantGameUri(path)) {
            return new GameInstantGameClient();
        } else if (UrlMatcher.isGameCenterOrMiniGameApp(path)) {
            return new InstantAppClient();
        } else {
            return null;
        }
    }
}
