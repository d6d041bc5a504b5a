/*
 * Names a service and an activity under compactComponents; the trailing comma adds no entry.
 */
package org.brivirel.build.generator;

@Index(compactComponents = {
        "org.brivirel.launch.PreLauncherService",
        "org.brivirel.dispatch.activity.AlertActivity",
})
public class LauncherAlertComponentIndex {
}
