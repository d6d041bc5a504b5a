package org.brivirel.bridge.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** One type variant of a component, as listed in WidgetAnnotation.types. */
@Retention(RetentionPolicy.RUNTIME)
public @interface TypeAnnotation {
    String name();
}
