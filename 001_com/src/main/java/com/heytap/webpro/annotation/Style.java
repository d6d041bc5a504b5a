package com.heytap.webpro.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names a web page fragment's style and the activity that hosts its new pages; read at run time
 * from the fragment class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Style {
    Class<?> activity();

    String name();
}
