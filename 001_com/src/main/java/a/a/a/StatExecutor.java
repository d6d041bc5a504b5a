package a.a.a;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The MSP SDK's statistics thread: one worker, so each stored count is read and written in turn.
 */
public class StatExecutor {
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor(
            runnable -> new Thread(runnable, "MspStat"));

    public static Executor get() {
        return EXECUTOR;
    }
}
