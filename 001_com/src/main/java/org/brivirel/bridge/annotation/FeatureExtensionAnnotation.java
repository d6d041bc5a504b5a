package org.brivirel.bridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Names a feature and its actions; the feature table is made from these. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface FeatureExtensionAnnotation {
    String name();

    ActionAnnotation[] actions();

    ResidentType residentType() default ResidentType.NONE;

    /** Whether the feature may keep running while the app stays resident in the background. */
    enum ResidentType {
        NONE,
        USEABLE,
        RESIDENT_NORMAL,
        RESIDENT_IMPORTANT,
        RESIDENT_STRICT
    }
}
