// Stand-in for the card render engine's component event sender (the engine is a renderer and is not rebuilt here): called members only.
package app.core.v100800;

import java.util.HashMap;
import java.util.Map;

public interface EventEmitter {
    void emit(int pageId, int ref, String event, Map params, HashMap options);
}
