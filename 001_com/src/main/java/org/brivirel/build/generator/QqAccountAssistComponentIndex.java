/*
 * Holds one compactComponents class name; the class itself declares nothing.
 */
package org.brivirel.build.generator;

@Index(compactComponents = {
        "org.brivirel.features.service.qqaccount.adapter.AssistActivitys"
})
public class QqAccountAssistComponentIndex {
}
