package app.core.v100800;

/** A render action a card's JS side asked for, queued per page until the page renders. */
public final class RenderEvent {
    public int type;
    public String name;
    public int pageId;
}
