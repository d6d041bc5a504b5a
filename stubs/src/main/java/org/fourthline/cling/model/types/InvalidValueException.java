// Stand-in for cling (org.fourthline.cling, not served): thrown when a string can't be parsed as a UPnP value (called members only).
package org.fourthline.cling.model.types;

public class InvalidValueException extends RuntimeException {

    public InvalidValueException(String s) {
        super(s);
    }
}
