/*
 * Read access to string values by key, key checks, key iteration and raw content bytes.
 */
package app.core;

import java.util.Iterator;

public interface ContentStore {
    String getValue(String key);

    boolean containsKey(String key);

    byte[] getContent();

    Iterator<String> keys();
}
