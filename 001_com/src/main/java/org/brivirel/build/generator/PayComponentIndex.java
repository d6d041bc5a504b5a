/*
 * Carries one compactComponents class name; other Index attributes fall back to empty arrays.
 */
package org.brivirel.build.generator;

@Index(compactComponents = {
        "com.nearme.instant.oms.pay.PayActivity"
}
)
public class PayComponentIndex {
}
