/*
 * Names a service and an activity in compactComponents, in that array order.
 */
package org.brivirel.build.generator;

@Index(compactComponents = {
        "org.brivirel.common.resident.ResidentService",
        "org.brivirel.activity.HelpDispatcher"
})
public class ResidentComponentIndex {
}
