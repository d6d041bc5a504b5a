/*
 * Adds nothing to PreLauncherService; it only supplies a distinct class name.
 */
package org.brivirel.launch;

public class PreLauncherService$Launcher4 extends PreLauncherService {
    public PreLauncherService$Launcher4() {
        super();
    }
}
