package app.core.v100800;

/** The one scroll-state client all cards share. */
public final class ScrollStateRegistry {
    public static final ScrollStateClient client = new ScrollStateClient();
}
