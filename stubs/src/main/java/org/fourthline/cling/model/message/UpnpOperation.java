// Stand-in for cling (org.fourthline.cling, not served): the start line of a UPnP message, a request or a response (called members only).
package org.fourthline.cling.model.message;

public abstract class UpnpOperation {
}
