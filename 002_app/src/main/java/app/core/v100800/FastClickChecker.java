package app.core.v100800;

import java.util.HashMap;

/** The last tap time of each view (by hash code), for dropping taps that come too fast. */
public final class FastClickChecker {
    public static final FastClickChecker INSTANCE = new FastClickChecker();
    public static final HashMap<Integer, Long> lastClickTimes = new HashMap<>();
}
