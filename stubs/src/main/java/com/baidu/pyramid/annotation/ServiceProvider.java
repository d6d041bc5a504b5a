// Stand-in for com.baidu.pyramid.annotation.ServiceProvider of Baidu's Pyramid IoC library (no
// registry serves it): names the module and service a fetcher class provides.
package com.baidu.pyramid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ServiceProvider {

    String module();

    String name();
}
