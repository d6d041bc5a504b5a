package org.brivirel.webviewapp.extentions;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * One action of a web feature: the fields of its object parameter, the keys of a success answer,
 * the fields a sync action returns and the keys its callback sends.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface APISchema {
    String api();

    ParamSchema[] objectParam() default {};

    String[] successValue() default {};

    ParamSchema[] returnValue() default {};

    String[] callbackValue() default {};
}
