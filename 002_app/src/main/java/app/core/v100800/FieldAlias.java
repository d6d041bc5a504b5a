/*
 * Annotation kept at run time for reflection, carrying a string value that is empty unless set.
 */
package app.core.v100800;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface FieldAlias {
    String value() default "";
}
