// Stand-in for com.baidu.pyramid.annotation.Inject of Baidu's Pyramid IoC library (no registry
// serves it): marks a method whose return value the library may replace with a registered
// implementation; force = false lets the method's own value stand when none is registered.
package com.baidu.pyramid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface Inject {
    boolean force() default true;
}
