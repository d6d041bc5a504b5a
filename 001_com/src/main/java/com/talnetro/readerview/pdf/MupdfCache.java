package com.talnetro.readerview.pdf;

/**
 * Keeps a document page's place across a re-layout: an anchor names a section and a position in
 * it, and is found again in the new layout.
 */
public class MupdfCache {
    public long getAnchor(int section, int position) {
        return ((long) section << 32) | (position & 0xFFFFFFFFL);
    }

    /** The position the anchor names in the section, or -1 when it names another section. */
    public int findPosition(long anchor, int section) {
        return (int) (anchor >> 32) == section ? (int) anchor : -1;
    }

    public void invalidate() {
    }

    public void clear() {
    }
}
