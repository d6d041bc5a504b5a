package app.core;

import java.util.ArrayList;
import java.util.HashMap;

public final class ItemCache {
    public HashMap<Long, CacheItem> entries = new HashMap<>();
    public long lastRefresh = 0;

    /**
     * Packs the low 16 bits of both values into a single key.
     */
    public static long packKey(int row, int col) {
        // Row goes to bits 32 to 47 and col to bits 0 to 15; higher bits are dropped, so row
        // 0x10001 and row 1 give the same key, e.g. packKey(1, 2) is 0x100000002.
        return (((long)row & 0xFFFF) << 32 ) | ((long)col & 0xFFFF);
    }

    public final long touchItem(CacheItem item) {
        if(item == null) {
            return 0;
        }

        if(!item.active) {
            //Skip inactive items
            return 0;
        }

        CacheItem existingItem;

        HashMap<Long, CacheItem> newEntries = entries;

        //Pack cache item entry
        long key;
        // Types 1, 3 and 4 key on the primary pair, type 2 on the secondary pair.
        if(item.type == 1) {
            key = packKey(item.getPrimaryHigh(), item.getPrimaryLow());
        }
        else if(item.type == 3) {
            key = packKey(item.getPrimaryHigh(), item.getPrimaryLow());
        }
        else if(item.type == 4) {
            key = packKey(item.getPrimaryHigh(), item.getPrimaryLow());
        }
        else if(item.type == 2) {
            key = packKey(item.getSecondaryHigh(), item.getSecondaryLow());
        }
        else {
            //Unknown type uses key 0
            key = 0;
        }

        existingItem = newEntries.get(key);

        if(existingItem == null) {
            //These items havent been seen before, save them, return 0
            item.firstSeen = Clock.now();
            newEntries.put(key, item);
            return 0;
        }

        //Items are different, save them
        if(existingItem.getCode() != item.getCode()) {
            item.firstSeen = Clock.now();
            newEntries.put(key, item);
            return 0;
        }

        //Items are the same, return the duration in seconds
        item.firstSeen = existingItem.firstSeen;
        newEntries.put(key, item);
        return (Clock.now() - existingItem.firstSeen) / 1000;
    }

    public final void clear() {
        entries.clear();
        lastRefresh = 0;
    }

    public final void refresh(ArrayList<? extends CacheItem> items) {
        if(items == null) {
            return;
        }

        long time = Clock.now();

        // Refreshes less than 60000 ms after the previous one are ignored; lastRefresh 0 means
        // none has happened yet.
        if (lastRefresh > 0) {
            long delta = time - lastRefresh;
            if (delta < 60000) {
                return;
            }
        }

        HashMap<Long, CacheItem> newEntries = entries;

        //Update hash map with new items
        CacheItem existingItem;
        CacheItem incomingItem;
        //An item of unknown type uses key 0
        long key = 0;

        for(int t = 0, count = items.size(); t < count; t++) {
            incomingItem = items.get(t);

            if(!incomingItem.active) {
                //Skip inactive items
                continue;
            }

            if(incomingItem.type == 1) {
                key = packKey(incomingItem.primaryHigh, incomingItem.primaryLow);
            }
            else if(incomingItem.type == 2) {
                key = packKey(incomingItem.secondaryHigh, incomingItem.secondaryLow);
            }
            else if(incomingItem.type == 3) {
                key = packKey(incomingItem.primaryHigh, incomingItem.primaryLow);
            }
            else if(incomingItem.type == 4) {
                key = packKey(incomingItem.primaryHigh, incomingItem.primaryLow);
            }
            else {
                key = 0;
            }

            // This first pass must finish before the map is cleared, since it reads the old
            // entries to carry first-seen times forward.
            existingItem = newEntries.get(key);

            if(existingItem == null) {
                //These items havent been seen before
                incomingItem.firstSeen = time;
                continue;
            }

            //Items are different, set their start time to now
            if(existingItem.getCode() != incomingItem.getCode()) {
                incomingItem.firstSeen = time;
                continue;
            }

            //Items are the same carry forward start time
            incomingItem.firstSeen = existingItem.firstSeen;
        }


        // Entries not in items are dropped, so the map holds only this refresh's active items; a
        // later item with the same key replaces an earlier one.
        newEntries.clear();

        //Update and save incoming items into hash map
        for(int t = 0, count = items.size(); t < count; t++) {
            incomingItem = items.get(t);

            if(!incomingItem.active) {
                //Skip inactive items
                continue;
            }

            //Pack cache item entry
            if(incomingItem.type == 1) {
                key = packKey(incomingItem.getPrimaryHigh(), incomingItem.getPrimaryLow());
            }
            else if(incomingItem.type == 3) {
                key = packKey(incomingItem.getPrimaryHigh(), incomingItem.getPrimaryLow());
            }
            else if(incomingItem.type == 4) {
                key = packKey(incomingItem.getPrimaryHigh(), incomingItem.getPrimaryLow());
            }
            else if(incomingItem.type == 2) {
                key = packKey(incomingItem.getSecondaryHigh(), incomingItem.getSecondaryLow());
            }
            else {
                key = 0;
            }

            newEntries.put(key, incomingItem);
        }

        lastRefresh = time;
    }
}
