/*
 * Adds nothing to PreLauncherService; it only supplies a distinct class name.
 */
package org.brivirel.launch;

public class PreLauncherService$Launcher20 extends PreLauncherService {
    public PreLauncherService$Launcher20() {
        super();
    }
}
