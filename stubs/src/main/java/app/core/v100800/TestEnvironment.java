// Stand-in for the card render engine's test environment hook (local mode's testEnv.reloadUrl): no test host is attached, so it does nothing.
package app.core.v100800;

import org.brivirel.bridge.JavaVoidCallback;

public class TestEnvironment {
    public final JavaVoidCallback reloadUrlMethod = args -> { };
}
