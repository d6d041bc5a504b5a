/*
 * Keeps a process-wide, capacity-bounded list of selected string ids plus per-id boolean flags.
 * Items enter through addItems or toggleItem, and neither grows the list past limit. Flags can be
 * set only for ids currently in the list, and isFlagged ignores flags whose id has since left it.
 * Lowering the limit with setLimit does not trim existing items.
 */
package app.core;

import app.core.v100800.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectionLimiter {

    public ArrayList<String> items = new ArrayList<>();

    public HashMap<String, Boolean> flags = new HashMap<>();

    public int limit = 1;

    public static volatile SelectionLimiter INSTANCE;

    private SelectionLimiter() {

    }

    /**
     * Double-checked locking; the volatile INSTANCE makes the fully built object visible to
     * threads that skip the lock.
     */
    public static SelectionLimiter getInstance() {
        if (INSTANCE == null) {
            synchronized (SelectionLimiter.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SelectionLimiter();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Skips ids already present and stops at the first new id that does not fit; with limit 2 and
     * an empty list, [a, a, b, c] leaves [a, b].
     */
    public void addItems(List<String> list) {
        if (list == null) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            String item = list.get(i);
            if (items.contains(item)) {
                continue;
            }
            if (items.size() < limit) {
                items.add(item);
            } else {
                return;
            }
        }
    }

    /**
     * Returns true when the id was removed or added, and false only when it is absent and the list
     * is full.
     */
    public boolean toggleItem(String item) {
        if (items.contains(item)) {
            return items.remove(item);
        } else {
            if (items.size() < limit) {
                return items.add(item);
            } else {
                return false;
            }
        }
    }

    public void clearFlags() {
        flags.clear();
    }

    public void clearItems() {
        items.clear();
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getLimit() {
        return limit;
    }

    /**
     * Returns the live list, so changes made by the caller bypass the limit checks.
     */
    public ArrayList<String> getItems() {
        return items;
    }

    /**
     * Ids not in the list are ignored, so flags only ever describe selected items.
     */
    public void setFlag(String id, boolean flag) {
        if (items.contains(id)) {
            flags.put(id, flag);
        }
    }

    public boolean isFlagged(String id) {
        // Checking containsKey before unboxing avoids a null from get; stale flags of removed
        // items fail the contains check.
        return id != null
                && items.contains(id)
                && flags.containsKey(id)
                && flags.get(id);
    }

    public boolean containsItem(String item) {
        return items.contains(item);
    }

    public boolean hasRoom() {
        return getItems().size() < limit;
    }

    /**
     * True when both strings are empty or both are non-empty, as StringUtils.isEmpty judges them:
     * ("a", "") fails the second clause and ("", "b") fails the first.
     */
    public static boolean matchesEmptiness(String first, String second) {
        return (!StringUtils.isEmpty(first) || StringUtils.isEmpty(second))
                && (StringUtils.isEmpty(first) || !StringUtils.isEmpty(second));
    }

}
