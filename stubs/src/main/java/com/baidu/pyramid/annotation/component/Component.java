// Stand-in for com.baidu.pyramid.annotation.component.Component of Baidu's Pyramid IoC library (no
// registry serves it): marks a class whose @Inject fields the library's generated code fills; nothing
// reads it at run time here.
package com.baidu.pyramid.annotation.component;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Component {
}
