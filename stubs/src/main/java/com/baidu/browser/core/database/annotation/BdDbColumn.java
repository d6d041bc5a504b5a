// Stand-in for com.baidu.browser.core.database.annotation.BdDbColumn of Baidu's browser core
// library (no registry serves it): called members only. Marks a model field as a column, with the
// constraints and indexes that table creation writes out.
package com.baidu.browser.core.database.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BdDbColumn {
    enum TYPE {
        TEXT, INTEGER, LONG, SHORT, FLOAT, BLOB
    }

    String name();

    TYPE type() default TYPE.TEXT;

    boolean primaryKey() default false;

    boolean autoIncrement() default false;

    boolean notNull() default false;

    boolean unique() default false;

    boolean hasDefault() default false;

    String defaultText() default "";

    long defaultValue() default 0;

    boolean index() default false;

    String indexName() default "";

    String[] indexGroups() default {};

    String primaryKeyGroup() default "";
}
