// Stand-in for cling (org.fourthline.cling, not served): the base of a UPnP message header, a typed value with its header string (called members only).
package org.fourthline.cling.model.message.header;

public abstract class UpnpHeader<T> {

    private T value;

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public abstract String getString();

    public abstract void setString(String s) throws InvalidHeaderException;
}
