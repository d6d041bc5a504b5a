package app.core.v100800;

import java.util.ArrayList;

/** Reads a store's records in batches; remove() drops the batch last read. */
public final class CacheIterator {
    /** Records per batch; chosen here. */
    public static final int BATCH_SIZE = 20;
    private final ExceptionStore store;
    private int lastBatchSize;

    public CacheIterator(ExceptionStore store) {
        this.store = store;
    }

    public boolean hasNext() {
        synchronized (store) {
            return !store.records.isEmpty();
        }
    }

    public ArrayList nextBatch() {
        synchronized (store) {
            ArrayList batch = new ArrayList<>(store.records.subList(0, Math.min(BATCH_SIZE, store.records.size())));
            lastBatchSize = batch.size();
            return batch;
        }
    }

    public void remove() {
        synchronized (store) {
            store.records.subList(0, Math.min(lastBatchSize, store.records.size())).clear();
            lastBatchSize = 0;
        }
    }
}
