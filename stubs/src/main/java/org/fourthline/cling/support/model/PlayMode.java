// Stand-in for cling (org.fourthline.cling, not served): AVTransport's play modes (called members only).
package org.fourthline.cling.support.model;

public enum PlayMode {
    NORMAL
}
