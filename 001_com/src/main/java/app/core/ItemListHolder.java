/*
 * Process-wide holder of one mutable ListItem list, reached through a lazily created singleton;
 * any caller can read the list or replace it.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public class ItemListHolder {

    private ItemListHolder() {
    }

    public static volatile ItemListHolder instance;

    public List<ListItem> items = new ArrayList<>();

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads from each creating one.
     */
    public static ItemListHolder getInstance() {
        if (instance == null) {
            synchronized (ItemListHolder.class) {
                if (instance == null) {
                    instance = new ItemListHolder();
                }
            }
        }
        return instance;
    }

    public List<ListItem> getItems() {
        return items;
    }

    public void setItems(List<ListItem> items) {
        this.items = items;
    }

}
