package com.oplus.utils.reflect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On a Ref field of a mapping class: the member's name when it differs from the field's name, and
 * the parameter types that pick one method or constructor among overloads.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface MethodName {

    String name() default "";

    Class<?>[] params() default {};
}
