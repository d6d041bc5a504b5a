/*
 * Contract for a string-keyed store of string values, with lookup, writes, clearing, positional
 * key access and counts.
 */
package app.core;

import java.util.Map;

public interface KeyValueStore {
    boolean clear();

    boolean containsKey(String key);

    Map<String, String> entries();

    String get(String key);

    String keyAt(int index);

    int length();

    boolean set(String key, String value);

    long size();
}
