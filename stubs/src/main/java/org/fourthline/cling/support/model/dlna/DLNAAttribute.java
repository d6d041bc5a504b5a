// Stand-in for cling (org.fourthline.cling, not served): the base of a DLNA protocol-info attribute, a typed value with its string form (called members only).
package org.fourthline.cling.support.model.dlna;

public abstract class DLNAAttribute<T> {

    private T value;

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public abstract String getString();

    public abstract void setString(String s, String cf) throws InvalidDLNAProtocolAttributeException;
}
