package app.core.v100800;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okio.BufferedSink;
import okio.Okio;

/**
 * A size-bounded cache of files kept in one directory, with a journal of its entries (key and
 * size per line). TaskRunnable3 kind 18 is its clean-up: trim to the bound, then rewrite the
 * journal once enough of it is redundant.
 */
public final class JournalCache {
    /** Redundant journal lines that make a rebuild worth it; chosen here. */
    public static final int REDUNDANT_OP_COMPACT_THRESHOLD = 2000;
    public final File directory;
    public final long maxSize;
    public final LinkedHashMap<String, Long> entries = new LinkedHashMap<>(0, 0.75f, true);
    public long size;
    public boolean initialized;
    public boolean closed;
    public boolean trimFailed;
    public boolean rebuildFailed;
    public int redundantOpCount;
    public BufferedSink journalWriter;

    public JournalCache(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    /** Drops the least recently used entries (and their files) until the cache fits its bound. */
    public void trimToSize() throws IOException {
        Iterator<Map.Entry<String, Long>> it = entries.entrySet().iterator();
        while (size > maxSize && it.hasNext()) {
            Map.Entry<String, Long> entry = it.next();
            File file = new File(directory, entry.getKey());
            if (file.exists() && !file.delete()) {
                throw new IOException("failed to delete " + file);
            }
            size -= entry.getValue();
            it.remove();
            redundantOpCount++;
        }
        trimFailed = false;
    }

    public boolean journalRebuildRequired() {
        return redundantOpCount >= REDUNDANT_OP_COMPACT_THRESHOLD && redundantOpCount >= entries.size();
    }

    /** Writes the journal anew from the entries kept. */
    public void rebuildJournal() throws IOException {
        if (journalWriter != null) {
            journalWriter.close();
        }
        journalWriter = Okio.buffer(Okio.sink(new File(directory, "journal")));
        for (Map.Entry<String, Long> entry : entries.entrySet()) {
            journalWriter.writeUtf8(entry.getKey()).writeUtf8(" ").writeUtf8(String.valueOf(entry.getValue())).writeUtf8("\n");
        }
        journalWriter.flush();
        rebuildFailed = false;
    }
}
