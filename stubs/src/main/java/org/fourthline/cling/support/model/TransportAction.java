// Stand-in for cling (org.fourthline.cling, not served): AVTransport's transport actions (called members only).
package org.fourthline.cling.support.model;

public enum TransportAction {
}
