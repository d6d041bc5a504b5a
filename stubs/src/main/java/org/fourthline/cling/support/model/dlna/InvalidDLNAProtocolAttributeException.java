// Stand-in for cling (org.fourthline.cling, not served): thrown when a DLNA attribute string can't be parsed (called members only).
package org.fourthline.cling.support.model.dlna;

public class InvalidDLNAProtocolAttributeException extends RuntimeException {

    public InvalidDLNAProtocolAttributeException(String s) {
        super(s);
    }
}
