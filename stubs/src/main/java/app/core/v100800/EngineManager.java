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
}
