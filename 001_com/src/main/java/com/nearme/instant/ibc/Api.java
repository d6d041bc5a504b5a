/*
 * Declares a marker annotation for types, kept in class files but not visible through runtime
 * reflection.
 */
package com.nearme.instant.ibc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface Api {
}
