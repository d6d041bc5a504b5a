package org.brivirel.build.generator;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The lists of one part of the app: its features, widgets, components and init jobs, as class
 * names. IndexRegistry reads them at run time.
 */
@Retention(RetentionPolicy.RUNTIME)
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
