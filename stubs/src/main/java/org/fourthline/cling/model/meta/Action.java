// Stand-in for cling (org.fourthline.cling, not served): an action a UPnP service offers (called members only).
package org.fourthline.cling.model.meta;

public class Action {
}
