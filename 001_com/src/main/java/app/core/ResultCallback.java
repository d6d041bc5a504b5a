package app.core;

import java.util.Map;

/**
 * Declares a start notification and a delivery of a result (the store's answer, OapsBookClient).
 */
public interface ResultCallback {

    void onStart();

    void onResult(Map<String, Object> response);

}
