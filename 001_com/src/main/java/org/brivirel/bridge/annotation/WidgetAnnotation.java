package org.brivirel.bridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Names a component's tag, its type variants and the methods pages may call on it. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface WidgetAnnotation {
    String name();

    TypeAnnotation[] types() default {};

    String[] methods() default {};
}
