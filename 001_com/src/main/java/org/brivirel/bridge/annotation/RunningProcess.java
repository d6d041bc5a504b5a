package org.brivirel.bridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The process a lifecycle hook runs in: ":ad" for the process named so, and the default "" for
 * the main process. A hook without this annotation runs in every process.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RunningProcess {
    String name() default "";
}
