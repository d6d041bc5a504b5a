// Stand-in for the card render engine's EngineManager (the engine is a renderer and is not rebuilt here): called members only.
// There is no engine to prepare.
package app.core.v100800;

public class EngineManager {
    private static final EngineManager INSTANCE = new EngineManager();

    public static EngineManager getInstance() {
        return INSTANCE;
    }

    public void prepare() {
    }

    // No engine statistics here: events and reports are logged.
    public void recordEvent(String pkg, String eventId, Object extra) {
        android.util.Log.i("EngineManager", "event " + eventId + " " + pkg + " " + extra);
    }

    public void reportStatus(String pkg, String appId, String sessionId, int status) {
        android.util.Log.i("EngineManager", "status " + status + " " + pkg + " " + appId + " " + sessionId);
    }

    public void reportError(String pkg, String appId, String sessionId, int code) {
        android.util.Log.w("EngineManager", "error " + code + " " + pkg + " " + appId + " " + sessionId);
    }

    public void report(org.brivirel.bridge.Response response, String appId, String category, String scene) {
        android.util.Log.i("EngineManager", "report " + category + " " + scene + " " + appId + " " + response);
    }
}
