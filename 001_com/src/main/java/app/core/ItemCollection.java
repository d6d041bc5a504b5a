/*
 * Keeps a list of ExtraItem entries, each tied to an id and holding PlaySpeedValue extras. Callers
 * store and look up one extra per concrete class for each id. putExtra creates the item for a new
 * id and replaces any extra of the same exact class, which keeps the one-per-type rule. Lookups
 * scan the list in order.
 */
package app.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.fourthline.cling.model.types.UnsignedIntegerFourBytes;

/**
 * Holds extra values grouped by id, at most one value of each type per id.
 */
public class ItemCollection {

    public List<ExtraItem> items = new ArrayList<>();

    public ItemCollection() {
    }

    /**
     * The given list is kept by reference, not copied, so later changes to it show here.
     */
    public ItemCollection(List<ExtraItem> items) {
        this.items = items;
    }

    /**
     * Assigns a fresh list instead of emptying the old one, so a list obtained earlier from
     * getItems keeps its contents.
     */
    public void clear() {
        items = new ArrayList<>();
    }

    public <EV extends PlaySpeedValue> EV findExtra(UnsignedIntegerFourBytes id, Class<EV> extraType) {
        for (ExtraItem extraItem : getItems()) {
            if (extraItem.getId().equals(id)) {
                for (PlaySpeedValue e : extraItem.getExtras()) {
                    // Matching uses the exact class, so a subclass of extraType is not returned.
                    if (e.getClass().equals(extraType)) {
                        return (EV) e;
                    }
                }
            }
        }
        return null;
    }

    public ExtraItem findItem(UnsignedIntegerFourBytes id) {
        for (ExtraItem extraItem : items) {
            if (extraItem.getId().equals(id)) {
                return extraItem;
            }
        }
        return null;
    }

    public List<ExtraItem> getItems() {
        return items;
    }

    public boolean hasExtras() {
        for (ExtraItem item : items) {
            if (item.getExtras().size() > 0) {
                return true;
            }
        }
        return false;
    }

    public void putExtra(UnsignedIntegerFourBytes id, PlaySpeedValue value) {
        ExtraItem idItem = null;
        // Find the item to add the extra to
        for (ExtraItem extraItem : getItems()) {
            if (extraItem.getId().equals(id)) {
                idItem = extraItem;
            }
        }
        if (idItem == null) {
            idItem = new ExtraItem(id);
            getItems().add(idItem);
        }
        // remove the extras from same type before adding
        Iterator<PlaySpeedValue> extraIt = idItem.getExtras().iterator();
        while (extraIt.hasNext()) {
            if (extraIt.next().getClass().equals(value.getClass())) {
                extraIt.remove();
            }
        }
        idItem.getExtras().add(value);
    }
}
