package app.core;

/** A value that frees what it holds when a capped map drops it. */
public interface ReleasableEntry {
    void release();
}
