package app.core.v100800;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/** The cards' scroll state as the host last set it (CardImpl.setScrollState), and who hears its changes. */
public final class ScrollStateClient {
    public final AtomicInteger state = new AtomicInteger(0);
    public final ArrayList<Object> listeners = new ArrayList<>();
}
