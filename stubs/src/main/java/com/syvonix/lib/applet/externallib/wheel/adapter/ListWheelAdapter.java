// Stand-in for the wheel picker library relocated under com.syvonix.lib.applet.externallib (wheel and picker; its
// adapter and formatter classes stand in the tree): outside code that can't be had, called members only.
package com.syvonix.lib.applet.externallib.wheel.adapter;

import com.syvonix.lib.applet.externallib.wheel.formatter.ItemFormatter;

/**
 * A text formatter for a wheel's items: the text of an item is what getItemText gives for it.
 */
public abstract class ListWheelAdapter<T> implements ItemFormatter {

    public abstract Object getItemText(T item);

    @Override
    @SuppressWarnings("unchecked")
    public String format(Object value) {
        if (value == null) {
            return null;
        }
        Object text = getItemText((T) value);
        return text == null ? null : text.toString();
    }
}
