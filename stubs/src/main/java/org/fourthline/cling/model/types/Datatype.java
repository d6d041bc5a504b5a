// Stand-in for cling (org.fourthline.cling, not served): a UPnP datatype, which parses and writes values of its Java type (called members only).
package org.fourthline.cling.model.types;

public interface Datatype<V> {

    V valueOf(String s) throws InvalidValueException;

    String getString(V value) throws InvalidValueException;
}
