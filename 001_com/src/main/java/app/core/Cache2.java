package app.core;

import java.io.File;
import java.io.IOException;

/**
 * A cache of files by key; put has the writer fill the entry's file.
 */
public interface Cache2 {
    File get(String key);

    void put(String key, CacheWriter writer) throws IOException;

    void remove(String key);

    void clear();
}
