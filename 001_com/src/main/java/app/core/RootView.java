package app.core;

/**
 * A container's root view as PageEventHelper hands it a page event: readied first, then its event
 * listener (null: none) takes the event.
 */
public interface RootView {
    void prepare();

    PageEventListener getEventListener();
}
