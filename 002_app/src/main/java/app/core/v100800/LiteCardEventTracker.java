package app.core.v100800;

import org.brivirel.render.RootView;

/**
 * A lite card's event tracking: the business id, key and secret the provider's "trackData" gives, the statistics
 * service they are registered with, and the event group/id/info DispatchTask's init hands back; tracking runs only
 * once initialized.
 */
public final class LiteCardEventTracker {
    public final RootView rootView;
    public int bizId;
    public String bizKey;
    public String bizSecret;
    public Marker statistics;
    public String eventGroup;
    public String eventId;
    public String eventInfo;
    public boolean initialized;

    public LiteCardEventTracker(RootView rootView) {
        this.rootView = rootView;
    }
}
