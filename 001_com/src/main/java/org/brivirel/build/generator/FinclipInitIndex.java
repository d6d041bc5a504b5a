/*
 * Puts two class names in initJobs; every other attribute keeps its empty default.
 */
package org.brivirel.build.generator;

@Index(initJobs = {
        "com.nearme.instant.finclip.AppOnMainProcess",
        "com.nearme.instant.finclip.AppOnFinclipProcess"
})
public class FinclipInitIndex {
}
