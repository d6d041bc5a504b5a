package org.brivirel.webviewapp.extentions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A native component of web pages: its tag name and the attributes it reads. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface WidgetSchema {
    String name();

    ParamSchema[] attributes() default {};
}
