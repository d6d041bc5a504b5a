package com.heytap.webpro.annotation;

import com.heytap.webpro.core.WebProActivity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names a web page fragment's style and the activity that hosts its new pages; read at run time
 * from the fragment class. A style that names no activity opens in the web container's host.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Style {
    Class<?> activity() default WebProActivity.class;

    String name();
}
