/*
 * A fixed-capacity, lock-free hash table with open addressing. Keys are held in entries whose
 * get() returns the key, or null once the key has been cleared. Values sit in a parallel array at
 * the same index. put claims slots with compare-and-set and counts them in load. When load reaches
 * threshold, or when it meets a frozen slot, put returns rehashMarker. resize then freezes every
 * value in place by wrapping it, and copies the live pairs into a larger table. Slots whose key
 * was cleared have their value dropped through removeEntry.
 */
package app.core.v100800;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class ConcurrentIdentityMap {
    /**
     * Updates the volatile load field atomically. load counts the key slots claimed by put and is
     * never raised past threshold.
     */
    public static final AtomicIntegerFieldUpdater<ConcurrentIdentityMap> sizeUpdater = AtomicIntegerFieldUpdater.newUpdater(ConcurrentIdentityMap.class, "load");
    public final int capacity;
    public final kotlinx.coroutines.debug.internal.a_2 owner;

    /**
     * shift is chosen so that the multiplied hash, shifted right by it, always lands in
     * 0..capacity-1.
     */
    public final int shift;
    public final AtomicReferenceArray keys;
    public final AtomicReferenceArray values;
    public final int threshold;
    private volatile int load;

    public ConcurrentIdentityMap(kotlinx.coroutines.debug.internal.a_2 owner, int n) {
        this.owner = owner;
        this.capacity = n;
        // The table relies on capacity being a power of two. For example, n = 16 has 27 leading
        // zeros, so shift is 28, and hash >>> 28 yields 0..15.
        this.shift = Integer.numberOfLeadingZeros(n) + 1;
        // With 16 slots, 16 * 2 / 3 = 10, so at most 10 keys are claimed before put asks for a
        // resize.
        this.threshold = n * 2 / 3;
        this.keys = new AtomicReferenceArray(n);
        this.values = new AtomicReferenceArray(n);
    }

    /**
     * Returns the previous value, or null when the key is absent and obj2 is null. Returns
     * rehashMarker when the table is full or the slot has been frozen by resize. resize passes its
     * existing entry as weakEntry so entries move without being rebuilt.
     */
    public final Object put(Object obj, Object obj2, WeakEntry weakEntry) {
        // Fibonacci hashing into the table
        int index = obj.hashCode() * -1640531527 >>> shift;
        boolean counted = false;
        findSlot:
        while (true) {
            WeakEntry ref = (WeakEntry) this.keys.get(index);
            AtomicIntegerFieldUpdater<ConcurrentIdentityMap> updater = sizeUpdater;
            if (ref == null) {
                if (obj2 == null) {
                    return null;
                }
                // A load slot is reserved once per call, before any key is written. If the count
                // is already at threshold, the call gives up so the caller can resize.
                if (!counted) {
                    int current;
                    do {
                        current = updater.get(this);
                        if (current >= threshold) {
                            return Constants9.rehashMarker;
                        }
                    } while (!updater.compareAndSet(this, current, current + 1));
                    counted = true;
                }
                // A new entry is built only when the caller passed none, and it is tied to the
                // owner's a_3.
                if (weakEntry == null) {
                    weakEntry = new WeakEntry(obj, owner.a_3);
                }
                // If another thread fills the slot first, this loop ends and the outer loop reads
                // the slot again, where it may now find that thread's key.
                do {
                    if (this.keys.compareAndSet(index, null, weakEntry)) {
                        break findSlot;
                    }
                } while (this.keys.get(index) == null);
                continue;
            }
            Object key = ref.get();
            // When Intrinsics.a rejects the pair, a cleared key (null) has its value removed
            // first. Probing then moves one slot down, wrapping from 0 to capacity - 1.
            if (!Intrinsics.a(obj, key)) {
                if (key == null) {
                    removeEntry(index);
                }
                if (index == 0) {
                    index = capacity;
                }
                index--;
                continue;
            }
            // The key was already present, so the load slot reserved earlier is given back.
            if (counted) {
                updater.decrementAndGet(this);
            }
            break;
        }
        while (true) {
            Object obj3 = this.values.get(index);
            // A WrappedValue means resize has frozen this slot, so the write has to be redone on
            // the new table.
            if (obj3 instanceof WrappedValue) {
                return Constants9.rehashMarker;
            }
            // The value is swapped by compare-and-set. If another writer changed the value in
            // between, the outer loop rereads it and checks again for a frozen slot.
            do {
                if (this.values.compareAndSet(index, obj3, obj2)) {
                    return obj3;
                }
            } while (this.values.get(index) == obj3);
        }
    }

    /**
     * Builds a larger table and copies every live pair into it. The old table is frozen slot by
     * slot as the copy goes, so concurrent puts on it fail with rehashMarker instead of being
     * lost.
     */
    public final ConcurrentIdentityMap resize() {
        retry:
        while (true) {
            kotlinx.coroutines.debug.internal.a_2 owner = this.owner;
            int i = owner.c();
            if (i < 4) {
                i = 4;
            }
            // The new size is four times the highest power of two in owner.c(), with a floor of 4.
            // For example, c() = 10 gives 8 * 4 = 32 slots, and c() = 2 gives 4 * 4 = 16.
            int j = Integer.highestOneBit(i) * 4;
            ConcurrentIdentityMap newMap = new ConcurrentIdentityMap(owner, j);
            for (int index = 0; index < capacity; index++) {
                WeakEntry ref = (WeakEntry) keys.get(index);
                // A slot that has an entry whose key has been cleared has its value removed before
                // the freeze.
                Object obj = ref == null ? null : ref.get();
                if (ref != null && obj == null) {
                    removeEntry(index);
                }
                Object obj2;
                // Freeze the slot so concurrent writers see it as moved
                freeze:
                while (true) {
                    obj2 = values.get(index);
                    if (obj2 instanceof WrappedValue) {
                        obj2 = ((WrappedValue) obj2).value;
                        break;
                    }
                    WrappedValue obj3;
                    // null and TRUE map to shared wrapper constants, and any other value gets its
                    // own WrappedValue. A slot that is already wrapped is unwrapped and kept as it
                    // is.
                    if (obj2 == null) {
                        obj3 = Constants9.nullValue;
                    } else if (Intrinsics.a(obj2, Boolean.TRUE)) {
                        obj3 = Constants9.trueValue;
                    } else {
                        obj3 = new WrappedValue(obj2);
                    }
                    do {
                        if (this.values.compareAndSet(index, obj2, obj3)) {
                            break freeze;
                        }
                    } while (this.values.get(index) == obj2);
                }
                // Only pairs with a live key and a non-null value move, and each keeps its
                // existing entry. If the new table fills up, the whole copy restarts with a fresh
                // table sized from a new read of owner.c().
                if (obj != null && obj2 != null && newMap.put(obj, obj2, ref) == Constants9.rehashMarker) {
                    continue retry;
                }
            }
            return newMap;
        }
    }

    /**
     * Clears the value at slot n. On each successful clear it calls a_2.c.decrementAndGet on the
     * owner once.
     */
    public final void removeEntry(int n) {
        Object object;
        do {
            if ((object = this.values.get(n)) == null) {
                return;
            }
            // Empty slots and frozen slots are left untouched, so nothing is decremented for them.
            if (object instanceof WrappedValue) {
                return;
            }
        } while (!this.values.compareAndSet(n, object, null));
        kotlinx.coroutines.debug.internal.a_2.c.decrementAndGet(this.owner);
    }
}
