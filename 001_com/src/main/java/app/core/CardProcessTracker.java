package app.core;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The processes (by pid) that hold a card, noted when a card host gets a ready card and dropped when it stops it.
 */
public class CardProcessTracker {
    private static final CardProcessTracker INSTANCE = new CardProcessTracker();

    private final Map<String, Set<Integer>> processes = new HashMap<>();

    public static CardProcessTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void addProcess(String key, int pid) {
        Set<Integer> pids = processes.get(key);
        if (pids == null) {
            pids = new HashSet<>();
            processes.put(key, pids);
        }
        pids.add(pid);
    }

    public synchronized void removeProcess(String key, int pid) {
        Set<Integer> pids = processes.get(key);
        if (pids != null && pids.remove(pid) && pids.isEmpty()) {
            processes.remove(key);
        }
    }
}
