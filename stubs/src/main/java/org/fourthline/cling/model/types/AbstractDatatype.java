// Stand-in for cling (org.fourthline.cling, not served): the base of a UPnP state variable datatype (called members only).
package org.fourthline.cling.model.types;

public abstract class AbstractDatatype<V> {

    public abstract V valueOf(String s) throws InvalidValueException;

    /**
     * Whether values of this Java type are handled; the stand-in's base handles none.
     */
    public boolean isHandlingJavaType(Class type) {
        return false;
    }
}
