/*
 * One chain step; it calls next to pass control on.
 */
package org.brivirel.bridge.permission.card;

public interface PermissionHandler {
    void handle(RequestPermission request, Runnable next);
}
