/*
 * Holds one compactComponents launcher activity name on an empty class.
 */
package org.brivirel.build.generator;

@Index(compactComponents = {
        "com.nearme.instant.webpage.ui.WebPageLauncherActivity"
})
public class WebPageComponentIndex {
}
