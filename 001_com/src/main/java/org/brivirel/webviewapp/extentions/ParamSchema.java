package org.brivirel.webviewapp.extentions;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** One parameter or attribute of a web API or component, with the option values it accepts. */
@Retention(RetentionPolicy.RUNTIME)
public @interface ParamSchema {
    String param();

    String[] options() default {};
}
