package app.core;

/**
 * What a builder (OptionsBuilder, RequestBuilder) binds its views with. No member of it is called.
 */
public interface ViewBinder {
}
