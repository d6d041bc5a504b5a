/*
 * Lists four initJobs class names from two packages, in the array order shown.
 */
package org.brivirel.build.generator;

@Index(initJobs = {
        "com.nearme.instant.quickgame.initjob.GameOnGameProcess",
        "com.nearme.instant.quickgame.initjob.GameOnEachProcess",
        "app.core.AppLifecycleHook",
        "app.core.AdAppLifecycleDelegate"
})
public class GameInitIndex {
}
