/*
 * Adds nothing to PreLauncherService; it only supplies a distinct class name.
 */
package org.brivirel.launch;

public class PreLauncherService$Launcher0 extends PreLauncherService {
    public PreLauncherService$Launcher0() {
        super();
    }
}
