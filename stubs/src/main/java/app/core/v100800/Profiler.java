// Stand-in for the card render engine's JS profiler of a card's thread: profiling is off (isEnabled answers false), records are dropped.
package app.core.v100800;

import org.brivirel.bridge.JSArray;
import org.brivirel.bridge.JavaCallback;
import org.brivirel.bridge.JavaVoidCallback;

public class Profiler {
    public final long threadId;
    public final JavaCallback isEnabledMethod = args -> false;
    public final JavaVoidCallback recordMethod = args -> { };
    public final JavaVoidCallback timeMethod = args -> { };
    public final JavaVoidCallback timeEndMethod = args -> { };
    public final JavaVoidCallback saveMethod = args -> { };

    public Profiler(long threadId) {
        this.threadId = threadId;
    }
}
