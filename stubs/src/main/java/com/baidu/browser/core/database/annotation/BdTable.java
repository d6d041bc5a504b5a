// Stand-in for com.baidu.browser.core.database.annotation.BdTable of Baidu's browser core library
// (no registry serves it): called members only. Marks a model class with its table, the database
// file that stores it, and the columns that are unique together.
package com.baidu.browser.core.database.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BdTable {
    String name();

    String storeddb();

    String[] uniqueGroup() default {};
}
