/*
 * Contract for saving a string value under a string key.
 */
package app.core.v100800;

public interface KeyValueStore {
    void store(String key, String value);
}
