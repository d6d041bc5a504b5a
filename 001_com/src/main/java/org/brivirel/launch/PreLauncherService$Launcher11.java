/*
 * Adds nothing to PreLauncherService; it only supplies a distinct class name.
 */
package org.brivirel.launch;

public class PreLauncherService$Launcher11 extends PreLauncherService {
    public PreLauncherService$Launcher11() {
        super();
    }
}
