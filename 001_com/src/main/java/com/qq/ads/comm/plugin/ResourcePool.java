/*
 * A fixed-capacity list of PoolEntry objects, tagged with a name and priority. offer adds entries
 * and marks them state 1 until capacity is reached. acquire hands out the first state-1 entry and
 * marks it 2, leaving it in the list. The available flag records whether offer still has room. The
 * constructor offers its first entry, so with capacity 0 that entry is rejected.
 */
package com.qq.ads.comm.plugin;

import java.util.ArrayList;
import java.util.Iterator;

class ResourcePool {
    private final String name;
    private final int priority;
    /**
     * Means "room for another offer", not "an idle entry exists for acquire".
     */
    private volatile boolean available;
    private final ArrayList<PoolEntry> entries = new ArrayList<>();
    private final int capacity;

    public ResourcePool(String name, int priority, PoolEntry entry, int capacity) {
        this.name = name;
        this.priority = priority;
        this.capacity = capacity;
        offer(entry);
    }

    public int getCapacity() {
        return this.capacity;
    }

    public int getPriority() {
        return this.priority;
    }

    public void clear() {
        this.entries.clear();
        // After clearing, the pool counts as available only if its capacity is positive.
        this.available = this.capacity > 0;
    }

    public boolean offer(PoolEntry entry) {
        // A full pool rejects the entry and leaves its state untouched.
        if (this.entries.size() >= this.capacity) {
            return false;
        }
        // 状态 1 表示空闲，被取用后置为 2
        entry.setState(1);
        this.entries.add(entry);
        // Example with capacity 2: the first offer leaves available true and the second sets it
        // false.
        if (this.entries.size() == this.capacity) {
            this.available = false;
        } else {
            this.available = true;
        }
        return true;
    }

    public boolean isAvailable() {
        return this.available;
    }

    /**
     * Scans in insertion order and skips nulls and entries already in state 2. It returns null
     * when no idle entry remains; acquired entries stay in the list and still count toward
     * capacity.
     */
    public PoolEntry acquire() {
        Iterator<PoolEntry> it = this.entries.iterator();
        while (it.hasNext()) {
            PoolEntry next = it.next();
            if (next != null && next.getState() == 1) {
                next.setState(2);
                return next;
            }
        }
        return null;
    }
}
