/*
 * Adds nothing to PreLauncherService; it only supplies a distinct class name.
 */
package org.brivirel.launch;

public class PreLauncherService$Launcher22 extends PreLauncherService {
    public PreLauncherService$Launcher22() {
        super();
    }
}
