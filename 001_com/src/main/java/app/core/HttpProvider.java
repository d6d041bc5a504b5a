package app.core;

import java.util.Map;

/** The headers the app store's network layer puts on its requests, served as "nearme.http". */
public interface HttpProvider {
    Map<String, String> getRequestHeaders();
}
