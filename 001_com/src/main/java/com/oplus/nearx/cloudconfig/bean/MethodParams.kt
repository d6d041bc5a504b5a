/*
 * Turns one reflected interface method into a MethodParams record: the config id (moduleId) from a
 * @Key annotation or from what ccfit reports for the declaring class, plus one ParameterHandler
 * per parameter chosen from that parameter's annotations. Builder.build runs two passes in a fixed
 * order. The method-annotation pass comes first and also reconciles the module trace's config
 * type. The parameter pass follows and uses that pass's nonull flag to decide whether a @Default
 * parameter is required.
 */
package com.oplus.nearx.cloudconfig.bean

import com.oplus.common.Logger
import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.anotation.Default
import com.oplus.nearx.cloudconfig.anotation.Key
import com.oplus.nearx.cloudconfig.anotation.QueryLike
import com.oplus.nearx.cloudconfig.anotation.QueryMap
import com.oplus.nearx.cloudconfig.anotation.QueryName
import com.oplus.nearx.cloudconfig.proxy.ParameterHandler
import com.oplus.nearx.cloudconfig.util.getParameterUpperBound
import com.oplus.nearx.cloudconfig.util.getRawType
import com.oplus.nearx.cloudconfig.util.hasUnresolvableType
import com.oplus.nearx.cloudconfig.util.methodError
import com.oplus.nearx.cloudconfig.util.parameterError

import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * DESC 配置项参数实体类
 *
 */
class MethodParams private constructor(internal val moduleId: String,
                                       internal val method: Method,
                                       internal val parameterHandlers: Array<ParameterHandler<Any>?>?) {

    companion object {
        /**
         * Creates a fresh Builder on every call, so no parsed state carries over from one method
         * to the next.
         */
        fun parseAnnotations(ccfit: CloudConfigCtrl, method: Method) =
            Builder(ccfit, method).build()
    }

    class Builder constructor(private val ccfit: CloudConfigCtrl, private val method: Method) {
        private val methodAnnotations: Array<Annotation> = method.annotations
        /**
         * Holds one inner array per declared parameter; its size sets how many handler slots
         * exist, while the matching types come from parameterTypes.
         */
        private val parameterAnnotationsArray: Array<Array<Annotation?>?> =
            method.parameterAnnotations
        private var parameterHandlers: Array<ParameterHandler<Any>?>? = null
        /**
         * Falls back to an empty array if the generic types can't be read;
         * parseParameterHandlerAnnotation then skips every parameter and leaves every handler slot
         * null.
         */
        private val parameterTypes: Array<Type> =
            try {
                method.genericParameterTypes
            } catch (e: Exception) {
                arrayOf<Type>()
            }


        /**
         * 检查 参数
         */
        private fun checkAnnotationParamenter(p: Int, type: Type) {
            // Accepts only a Map whose resolved Map supertype has String keys. Map<String, String>
            // passes, a raw Map fails the generic-type check and Map<Int, String> fails the key
            // check. Value types are not checked.
            validateResolvableType(p, type)
            val rawType =
                getRawType(type)
            if (!Map::class.java.isAssignableFrom(rawType)) {
                throw parameterError(method, p, "@QueryMap or @QueryLike parameter type must be Map.")
            }
            val mapType = Util.getSupertype(type, rawType, Map::class.java)
            if (mapType !is ParameterizedType) {
                throw parameterError(method,
                    p,
                    "Map must include generic types"
                        + " (e.g., Map<String, String>)")
            }
            val keyType = getParameterUpperBound(0, mapType)
            if (String::class.java != keyType) {
                throw parameterError(method, p, "@QueryMap or @QueryLike keys must be of type String: " + keyType)
            }
        }

        /**
         * 进行 methodAnnotations 注解的 解析
         * 分两种：
         * 一种 是在接口上添加的
         * 另外一种 是本身声明的类
         */
        private fun parseMethodAnnotation(): Pair<String, Boolean> {
            var moduleId = ""
            var needNoNull = false
            // -1 means no @Key was seen. A @Key sets it to 0, so the declaring class's reported
            // type is then never consulted.
            var forGetTipsInfo = -1
            for (annotation in methodAnnotations) {
                if (annotation is Key) {
                    if (moduleId.isNotBlank()) {
                        methodError(method, "unsupport duplicate Key annotation")
                    }
                    moduleId = annotation.configId
                    needNoNull = annotation.nonull
                    forGetTipsInfo = 0
                }
            }
            // Applies when no @Key gave a non-blank configId: the id that ccfit.innerConfigInfo
            // reports for the declaring class is used, and a still-blank id throws just below.
            if (moduleId.isBlank()) {
                moduleId = ccfit.innerConfigInfo(method.declaringClass).first as String
            }

            if (moduleId.isBlank()) {
                throw IllegalArgumentException("Key method annotation is required.")
            }
            val trace =
                ccfit.trace(moduleId)

            var configType = forGetTipsInfo
            if (configType == -1) {
                configType = ccfit.innerConfigInfo(method.declaringClass).second as Int
            }

            when {
                // A trace type of 0 counts as unset and gets filled in, from the resolved type if
                // positive, otherwise with 1 plus an error log. Example: no @Key and the class
                // reports 2 gives a trace type of 2; with @Key the type is 0, so an unset trace
                // becomes 1. A set trace that differs is only logged, never overwritten.
                trace.configType == 0 -> when {
                    configType > 0 -> trace.configType = configType
                    else -> {
                        trace.configType =1
                        ccfit.logger.e(
                            "MethodParams",
                            "ConfigType类型未设置!....请检查Type类型参数设置! ")
                    }
                }
                trace.configType != configType -> {
                    ccfit.logger.e(
                        "MethodParams",
                        "@Config注解设置Type与Trace中的type类型不一致."
                                + "ConfigTrace configType："
                                + trace.configType.toString() + "  Config configType：" + configType)

                }

            }
            // The nonull flag comes only from @Key; without one it is false.
            return Pair(moduleId, needNoNull)
        }

        private fun parseParameter(p: Int,
                                   parameterType: Type,
                                   annotations: Array<Annotation?>?): ParameterHandler<Any> {
            var result: ParameterHandler<Any>? = null
            if (annotations != null && annotations.isNotEmpty()) {
                for (annotation in annotations) {
                    val annotationAction =
                        parseParameterAnnotation(p, parameterType, annotations, annotation!!)
                    // The first non-null handler is kept, and any later non-null handler throws,
                    // while null results are ignored. Example: [@Default, @QueryName] throws, but
                    // an annotation that ccfit.parseParamsHandler answers with null, followed by
                    // @Default, yields the Default handler.
                    if (result == null) {
                        result = annotationAction
                    } else if (annotationAction != null) {
                        throw parameterError(method, p, "Multiple annotations found, only one allowed.")
                    }
                }
            }
            // Also reached when annotations is null or empty, so every parameter must carry
            // exactly one annotation that produces a handler.
            if (result == null) {
                throw parameterError(method, p, "No annotation found.")
            }
            return result
        }


        /**
         * 解析 单个参数注解 对应的处理器
         */
        private fun parseParameterAnnotation(p: Int,
                                             type: Type,
                                             annotations: Array<Annotation?>?,
                                             annotation: Annotation): ParameterHandler<Any>? {
            // Each of the four built-in annotations maps to a fixed handler; any other annotation
            // goes to ccfit.parseParamsHandler, whose null result means it was not handled.
            when (annotation) {
                is Default -> {
                    validateResolvableType(p, type)
                    return ParameterHandler.DefaultValue(method, p)
                }
                is QueryName -> {
                    validateResolvableType(p, type)
                    val name = annotation.fieldName
                    return ParameterHandler.QueryName(method, p, name)
                }
                is QueryMap -> {
                    checkAnnotationParamenter(p, type)
                    return ParameterHandler.QueryMap(method, p)
                }
                is QueryLike -> {
                    checkAnnotationParamenter(p, type)
                    return ParameterHandler.QueryLike(method, p)
                }
                else -> return ccfit.parseParamsHandler(method, p, type, annotations, annotation)
            }
        }

        /**
         * 解析 所有参数的处理器，并检查 @Default 注解
         */
        private fun parseParameterHandlerAnnotation(needNoNull: Boolean) {
            val count = parameterAnnotationsArray.size
            // Slot p corresponds to parameter p; a slot stays null only when the loop skips it.
            parameterHandlers = arrayOfNulls(count)
            var notfound: ParameterHandler<Any>? = null
            for (p in 0 until count) {
                if (null == parameterHandlers || parameterTypes.isEmpty()) continue
                val parseRet =
                    parseParameter(p, parameterTypes[p], parameterAnnotationsArray[p])
                parameterHandlers!![p] = parseRet
                // Tracks the @Default parameter. A second one leads to methodError, and when
                // nonull was requested, having none also leads to methodError after the loop.
                if (parseRet is ParameterHandler.DefaultValue) {
                    if (notfound != null) {
                        methodError(method, "unspport duplicate default annotation")
                    }
                    notfound = parameterHandlers!![p]
                }
            }
            if (needNoNull && notfound == null) {
                methodError(method,
                    "you must annotate at least one param with @Default " + "if you want a default value")
            }
        }

        private fun validateResolvableType(p: Int, type: Type) {
            if (hasUnresolvableType(type)) {
                throw parameterError(method,
                    p,
                    "Parameter type must not include a type variable or wildcard: %s",
                    type)
            }
        }

        fun build(): MethodParams {
            // Runs method annotations first because they supply needNoNull and set the trace's
            // config type before any parameter is inspected.
            val (module, needNoNull) = parseMethodAnnotation()
            parseParameterHandlerAnnotation(needNoNull)
            return MethodParams(module, method, parameterHandlers)
        }
    }

}
