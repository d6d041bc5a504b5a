/*
 * Carries one compactComponents activity name from the wbaccount adapter package.
 */
package org.brivirel.build.generator;

@Index(compactComponents = {
        "org.brivirel.features.service.wbaccount.adapter.WBWebDispatcherActivity"
})
public class WbWebDispatcherComponentIndex {
}
