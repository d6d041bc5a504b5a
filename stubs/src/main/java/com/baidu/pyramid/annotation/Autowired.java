// Stand-in for com.baidu.pyramid.annotation.Autowired of Baidu's Pyramid IoC library (no registry
// serves it): a marker annotation, kept in the class file as the library's own is.
package com.baidu.pyramid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Autowired {
}
