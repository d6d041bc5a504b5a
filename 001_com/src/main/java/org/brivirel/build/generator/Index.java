package org.brivirel.build.generator;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Retained in class files but not visible to reflection at run time, so these lists can only be
 * read from the compiled classes, not through getAnnotation.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
@interface Index {
    /**
     * Every element defaults to an empty array, so an index class names only the categories it
     * fills.
     */
    String[] widgets() default {};

    String[] widgetExtensions() default {};

    String[] eventTargets() default {};

    String[] featureExtensions() default {};

    String[] moduleExtensions() default {};

    String[] webFeatureExtensions() default {};

    String[] compactComponents() default {};

    String[] annotationClasses() default {};

    /**
     * Listed separately from featureExtensions, so a class named here is not thereby in the
     * feature list.
     */
    String[] inheriteds() default {};

    String[] webInheriteds() default {};

    String[] initJobs() default {};

    String[] dependencies() default {};
}
