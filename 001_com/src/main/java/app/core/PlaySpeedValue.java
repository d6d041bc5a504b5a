/*
 * Holds one value of a UPnP datatype chosen by the subclass. The value is converted to and from
 * text through that datatype, and to and from name-value entries under the single name "val".
 */
package app.core;

import java.util.Map;

import org.fourthline.cling.model.types.Datatype;
import org.fourthline.cling.model.types.InvalidValueException;
import java.util.AbstractMap;

public abstract class PlaySpeedValue<V> {
    public final V value;

    public abstract Datatype getDatatype();

    public PlaySpeedValue(V value) {
        this.value = value;
    }

    /**
     * fromEntries calls the abstract getDatatype during construction, before the subclass's own
     * fields are set, so getDatatype must not rely on them. A parse failure becomes a
     * RuntimeException.
     */
    public PlaySpeedValue(Map.Entry<String, String>[] entries) {
        try {
            this.value = fromEntries(entries);
        } catch (InvalidValueException e) {
            throw new RuntimeException(e);
        }
    }

    public Map.Entry<String, String>[] toEntries() {
        return new Map.Entry[]{new AbstractMap.SimpleEntry("val", toString())};
    }

    public V fromEntries(Map.Entry<String, String>[] entries) throws InvalidValueException {
        V v = null;
        // Every entry is scanned, so when several are named "val" the last one wins. With none,
        // the value is null.
        for (Map.Entry<String, String> entry : entries) {
            if (entry.getKey().equals("val")) {
                v = parseValue(entry.getValue());
            }
        }
        return v;
    }

    public V parseValue(String text) throws InvalidValueException {
        return (V) getDatatype().valueOf(text);
    }

    public V getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        return getDatatype().getString(getValue());
    }

    public String getTypeName() {
        return getClass().getSimpleName();
    }
}
