// Stand-in for cling (org.fourthline.cling, not served): thrown when a header string can't be parsed (called members only).
package org.fourthline.cling.model.message.header;

public class InvalidHeaderException extends RuntimeException {

    public InvalidHeaderException(String s) {
        super(s);
    }
}
