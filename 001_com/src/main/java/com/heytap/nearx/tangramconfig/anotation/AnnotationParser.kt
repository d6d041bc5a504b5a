/*
 * Lets custom parameter annotations be parsed: isSupport tells whether this parser handles an
 * annotation, and parseParamAnnotationHandler builds the ParameterHandler for parameter index p of
 * method.
 */
package com.heytap.nearx.tangramconfig.anotation

import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.proxy.ParameterHandler
import java.lang.reflect.Method
import java.lang.reflect.Type

/**
 * Description: 注解解析器 可用于自定义注解的解析
 */
interface AnnotationParser {

    fun isSupport(annotation: Annotation): Boolean

    @Suppress("UNCHECKED_CAST")
    fun <T> parseParamAnnotationHandler(
        cloudConfigCtrl: TangramConfigCtrl,
        method: Method,
        p: Int,
        type: Type,
        annotations: Array<Annotation>,
        annotation: Annotation
    ): ParameterHandler<T>
}
