/*
 * Puts two initJobs class names in order; other attributes default to empty.
 */
package org.brivirel.build.generator;

@Index(initJobs = {
        "com.nearme.instant.baidu.SwanAppOnMainProcess",
        "com.nearme.instant.baidu.SwanAppOnSwanProcess"
})
public class SwanAppInitIndex {
}
