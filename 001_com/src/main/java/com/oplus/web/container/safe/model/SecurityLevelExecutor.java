/*
 * Class-level annotation, kept at run time so reflection can read it, that attaches a
 * HostSecurityLevel defaulting to NONE.
 */
package com.oplus.web.container.safe.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface SecurityLevelExecutor {
    HostSecurityLevel level() default HostSecurityLevel.NONE;
}
