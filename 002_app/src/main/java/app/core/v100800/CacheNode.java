package app.core.v100800;

import java.util.LinkedList;

/**
 * One bucket of LruNodeMap: the values kept under one key, linked into the map's recency list.
 */
public final class CacheNode {
    public CacheNode prev;
    public CacheNode next;
    public int key;
    public LinkedList values;
}
