package app.core.v100800;

import java.util.ArrayList;
import java.util.List;

/** The crash records waiting to be reported, read in batches (CacheIterator). */
public class ExceptionStore {
    public static final Object Companion = new Object();
    public final List<Object> records = new ArrayList<>();

    public synchronized void add(Object record) {
        records.add(record);
    }
}
