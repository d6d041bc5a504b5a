package app.core;

/**
 * The widget data a WidgetProvider hands out; no member of it is called.
 */
public interface WidgetDataProvider {
}
