package org.brivirel.bridge.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.brivirel.bridge.Extension;

/** One action of a feature, as listed in FeatureExtensionAnnotation.actions. */
@Retention(RetentionPolicy.RUNTIME)
public @interface ActionAnnotation {
    String name();

    Extension.Mode mode();

    Extension.Type type() default Extension.Type.FUNCTION;

    Extension.Access access() default Extension.Access.NONE;

    Extension.Normalize normalize() default Extension.Normalize.JSON;

    Extension.Multiple multiple() default Extension.Multiple.SINGLE;

    String alias() default "";

    String[] permissions() default {};

    String[] subAttrs() default {};

    boolean instanceMethod() default false;

    ResidentType residentType() default ResidentType.NONE;

    /** Whether the action may keep running while the app stays resident in the background. */
    enum ResidentType {
        NONE,
        USEABLE,
        RESIDENT_NORMAL,
        RESIDENT_IMPORTANT,
        RESIDENT_STRICT
    }
}
