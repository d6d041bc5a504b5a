package app.core;

import java.util.Map;

/**
 * Picks the responder that handles a dispatch request (a launch) or a preload request, by its URL.
 */
public interface ResponderProvider {

    /** The responder of a launch request; null when no responder takes the URL. */
    PreloadTask createResponder(String url);

    /** The responder of a preload request; null when no responder takes it. */
    PreloadTask createPreloadResponder(String url, Map<String, String> extras);
}
