/*
 * Adds nothing to PreLauncherService; it only supplies a distinct class name.
 */
package org.brivirel.launch;

public class PreLauncherService$Launcher24 extends PreLauncherService {
    public PreLauncherService$Launcher24() {
        super();
    }
}
