/*
 * Declares storage operations for cached files keyed by an object and a name: listing, looking up,
 * inserting, checking, touching and removing entries, and purging unexpected resources. Most
 * lookups can throw when a directory cannot be created, while insert can throw IOException.
 */
package app.core.v100800;

import com.facebook.common.file.FileUtils$CreateDirectoryException;

import java.io.IOException;
import java.util.Collection;

public interface FileCache {

    Collection getEntries()
            throws FileUtils$CreateDirectoryException;

    FileWrapper getResource(Object key, String name)
            throws FileUtils$CreateDirectoryException;

    void purgeUnexpectedResources();

    com.facebook.cache.disk.a_2 insert(Object key, String name)
            throws IOException;

    boolean contains(Object key, String name)
            throws FileUtils$CreateDirectoryException;

    long removeEntry(CachedFile cachedFile)
            throws FileUtils$CreateDirectoryException;

    boolean touch(CacheKeyRef key, String name)
            throws FileUtils$CreateDirectoryException;

    boolean isExternal();

    long remove(String id)
            throws FileUtils$CreateDirectoryException;
}
