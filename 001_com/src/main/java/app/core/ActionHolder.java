/*
 * Pairs one item with the transport actions that each subclass reports as available for it.
 */
package app.core;

import org.fourthline.cling.support.model.TransportAction;

public abstract class ActionHolder <T extends ItemBase>{
    public T value;

    public ActionHolder(T value) {
        this.value = value;
    }

    public T getValue() {
        return this.value;
    }

    public abstract TransportAction[] getActions();
}
