// Stand-in for com.baidu.pyramid.annotation.Scheme of Baidu's Pyramid IoC library (no registry
// serves it): marks a class that describes one bridge scheme, grouped under classify.
package com.baidu.pyramid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Scheme {
    String classify();
}
