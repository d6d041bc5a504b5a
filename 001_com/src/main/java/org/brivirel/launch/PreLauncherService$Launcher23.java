/*
 * Adds nothing to PreLauncherService; it only supplies a distinct class name.
 */
package org.brivirel.launch;

public class PreLauncherService$Launcher23 extends PreLauncherService {
    public PreLauncherService$Launcher23() {
        super();
    }
}
