/*
 * Lets callers check with isSupport whether an annotation applies before asking for a
 * ParameterHandler for that parameter.
 */
package com.oplus.nearx.cloudconfig.anotation

import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.proxy.ParameterHandler

import java.lang.annotation.Annotation
import java.lang.reflect.Method
import java.lang.reflect.Type

internal interface AnnotationParser {


    fun isSupport(annotation: Annotation): Boolean

    /**
     * pos is the parameter's index; annotations holds all of its annotations, and annotation is
     * the one being parsed.
     */
    fun <T> parseParamAnnotationHandler(cloudConfig: CloudConfigCtrl, method: Method, pos: Int,
                                        parameterType: Type, annotations: Array<out Annotation>, annotation: Annotation): ParameterHandler<T>

}
