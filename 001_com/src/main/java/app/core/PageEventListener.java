package app.core;

/**
 * Takes the page events (alerts) PageEventHelper delivers to a root view.
 */
public interface PageEventListener {
    void onEvent(AlertMessage event);
}
