package app.core.v100800;

import java.util.ArrayList;

/** Releases objects in batches: releases queue in pendingList; TaskRunnable3 kind 2 swaps and releases them. */
public final class DeferredReleaser {
    public final Object lock = new Object();
    public ArrayList<Releasable> pendingList = new ArrayList<>();
    public ArrayList<Releasable> tempList = new ArrayList<>();

    /** Something released by the batch. */
    public interface Releasable {
        void release();
    }
}
