// Stand-in for cling (org.fourthline.cling, not served): thrown when the network router can't send or receive (called members only).
package org.fourthline.cling.transport;

public class RouterException extends Exception {
}
