/*
 * Declares a single read-only list of Java annotation instances for implementers to expose.
 */
package app.core

import java.lang.annotation.Annotation

interface AnnotationHolder{

    val annotations: List<Annotation>
}
