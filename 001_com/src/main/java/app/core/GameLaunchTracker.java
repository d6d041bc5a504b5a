package app.core;

import com.nearme.instant.game.model.HapGameParam;

import java.util.HashMap;
import java.util.Map;

/**
 * Where the last game launch of this process ended on its way from the launcher through the task
 * manager to the game screen; GameStatManager adds it to the launch's stat parameters.
 */
public class GameLaunchTracker {

    public static final GameLaunchTracker INSTANCE = new GameLaunchTracker();

    private final Map<String, String> params = new HashMap<>();

    public synchronized Map<String, String> getStatParams() {
        return new HashMap<>(params);
    }

    public void onLaunchTooFrequent(HapGameParam param) {
        record("too_frequent", param != null ? param.pkg : null);
    }

    public void onAppReady(String pkg) {
        record("app_ready", pkg);
    }

    public void onLaunchStarted(String requestUri) {
        record("started", requestUri);
    }

    public void onLaunchBlocked(String requestUri) {
        record("blocked", requestUri);
    }

    public void onDuplicateLaunch(String pkg) {
        record("duplicate", pkg);
    }

    private synchronized void record(String stage, String target) {
        params.put("launch_stage", stage);
        params.put("launch_target", target == null ? "" : target);
    }
}
