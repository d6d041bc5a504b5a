// Stand-in for cling (org.fourthline.cling, not served): AVTransport's record quality modes (called members only).
package org.fourthline.cling.support.model;

public enum RecordQualityMode {
    NOT_IMPLEMENTED
}
