/*
 * Stand-in for the OEM framework wrapper library com.oplus.compatsdk (the OEM compat SDK's annotations) (not served by the registry):
 * OplusCompatibleMethod marks a method the compat layer reaches for an older system.
 */
package com.oplus.compatsdk.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface OplusCompatibleMethod {
}
