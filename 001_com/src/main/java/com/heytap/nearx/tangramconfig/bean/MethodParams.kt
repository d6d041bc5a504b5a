/*
 * Turns one reflected config-interface method into a MethodParams that records the config id it
 * reads, the Method itself and one parameter handler per argument. Builder does the parsing, and
 * build() fixes the order: parseMethodAnnotation resolves the config id and syncs the config type
 * on ccfit's trace, then parseParameterHandlerAnnotation maps each parameter's annotations to a
 * ParameterHandler. Default, QueryName, QueryMap and QueryLike are handled here, and any other
 * annotation is passed to ccfit.parseParamsHandler. Invalid Map parameters, unresolvable types and
 * parameters with more than one handler-producing annotation raise errors from parameterError.
 */
package com.heytap.nearx.tangramconfig.bean

import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.anotation.Default
import com.heytap.nearx.tangramconfig.anotation.Key
import com.heytap.nearx.tangramconfig.anotation.QueryLike
import com.heytap.nearx.tangramconfig.anotation.QueryMap
import com.heytap.nearx.tangramconfig.anotation.QueryName
import com.heytap.nearx.tangramconfig.proxy.ParameterHandler
import com.heytap.nearx.tangramconfig.util.getParameterUpperBound
import com.heytap.nearx.tangramconfig.util.getRawType
import com.heytap.nearx.tangramconfig.util.hasUnresolvableType
import com.heytap.nearx.tangramconfig.util.methodError
import com.heytap.nearx.tangramconfig.util.parameterError

import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class MethodParams private constructor(
    internal val moduleId: String, internal val method: Method,
    internal val parameterHandlers: Array<ParameterHandler<Any>?>?
) {

    companion object {
        fun parseAnnotations(ccfit: TangramConfigCtrl, method: Method): MethodParams {
            return Builder(ccfit, method).build()
        }
    }

    class Builder(private val ccfit: TangramConfigCtrl, private val method: Method) {
        private var parameterHandlers: Array<ParameterHandler<Any>?>? = null
        private val methodAnnotations = method.annotations
        private val parameterAnnotationsArray = method.parameterAnnotations
        /**
         * If reading generic parameter types throws, this is empty, and the handler loop then
         * breaks at once, leaving every slot null.
         */
        private val parameterTypes: Array<Type> = try {
            method.genericParameterTypes
        } catch (e: Exception) {
            emptyArray()
        }

        private fun checkAnnotationParamenter(i: Int, type: Type) {
            validateResolvableType(i, type)

            val rawType = type.getRawType()
            if (!Map::class.java.isAssignableFrom(rawType)) {
                throw method.parameterError(
                    i,
                    "@QueryMap or @QueryLike parameter type must be Map."
                )
            }

            // Finds the Map supertype of the declared type, so subclasses of Map are checked
            // through their Map type arguments.
            val mapType = Util.getSupertype(type, rawType, Map::class.java)
            val annotationParameterizedType = if (mapType is ParameterizedType) mapType else null
            if (annotationParameterizedType == null) {
                throw method.parameterError(
                    i, "Map must include generic types (e.g., Map<String, String>)"
                )
            }

            // Index 0 is the Map key type argument; only exactly String is accepted.
            val keyType = getParameterUpperBound(0, annotationParameterizedType)
            if (String::class.java != keyType) {
                throw method.parameterError(
                    i,
                    "@QueryMap or @QueryLike keys must be of type String: $keyType"
                )
            }
        }

        /**
         * Returns the config id paired with the Key annotation's nonull flag. The flag is false
         * when no Key annotation is present.
         */
        private fun parseMethodAnnotation(): Pair<String, Boolean> {
            var n = false
            var configId = ""
            // -1 means no Key was seen, and Key sets it to 0, so a method-level Key never takes
            // the class-level type from configInfo.
            var type: Int = -1
            for (methodAnnotation in methodAnnotations) {
                when (methodAnnotation) {
                    is Key -> {
                        if (!configId.isBlank()) {
                            method.methodError("unsupport duplicate Key annotation")
                        }
                        configId = methodAnnotation.configId
                        n = methodAnnotation.nonull
                        type = 0
                    }
                }
            }
            // Without a Key annotation, the id comes from the declaring interface through
            // ccfit.configInfo.
            if (configId.isBlank()) {
                configId = ccfit.configInfo(method.declaringClass).first
            }
            if (configId.isBlank()) {
                throw IllegalArgumentException("Key method annotation is required.")
            }

            val trace = ccfit.trace(configId)

            // The type only comes from configInfo when no Key annotation was found.
            if (type == -1) {
                type = ccfit.configInfo(method.declaringClass).second
            }
            //初始化Config type
            if (trace.configType == 0) {
                // A trace type of 0 is treated as unset. Example: with @Key present, type is 0, so
                // the trace is set to 1 and a warning is logged. With no Key and a class type of
                // 2, the trace becomes 2.
                if (type > 0) {
                    trace.configType = type
                } else {
                    trace.configType = 1
                    ccfit.logger.warn("MethodParams", "ConfigType类型未设置!....请检查Type类型参数设置! ")
                }
            } else {
                // An already-set trace type is never overwritten, even on mismatch; a warning is
                // only logged.
                if (trace.configType != type) {
                    ccfit.logger.warn("MethodParams", "@Config注解设置Type与Trace中的type类型不一致.ConfigTrace configType：${trace.configType}  Config configType：$type")
                }
            }


            return Pair(configId, n)

        }

        /**
         * Returns null for parameters with no annotations. Otherwise it returns the single handler
         * produced among all of the parameter's annotations, and a second one is an error.
         */
        private fun parseParameter(
            p: Int, parameterType: Type, annotations: Array<Annotation>?
        ): ParameterHandler<Any>? {
            var result: ParameterHandler<Any>? = null
            if (annotations == null || annotations.isEmpty()) return null
            for (annotation in annotations) {
                val annotationAction = parseParameterAnnotation(p, parameterType, annotations, annotation)
                if (annotationAction == null) {
                    continue
                }

                if (result != null) {
                    throw method.parameterError(
                        p, "Multiple annotations found, only one allowed."
                    )
                }

                result = annotationAction
            }

            return result
        }

        private fun parseParameterAnnotation(
            p: Int, type: Type, annotations: Array<Annotation>,
            annotation: Annotation
        ): ParameterHandler<Any>? {
            var result: ParameterHandler<Any>? = null
            // A Default annotation returns immediately, so the remaining annotations passed in are
            // not inspected by this call.
            if (annotation is Default) {
                validateResolvableType(p, type)
                return ParameterHandler.DefaultValue(this.method, p)
            }

            if (annotation is QueryName) {
                validateResolvableType(p, type)
                result = ParameterHandler.QueryName(method, p, annotation.fieldName)
            } else if (annotation is QueryMap) {
                checkAnnotationParamenter(p, type)
                result = ParameterHandler.QueryMap(method, p)
            } else if (annotation is QueryLike) {
                checkAnnotationParamenter(p, type)
                result = ParameterHandler.QueryLike(method, p)
            } else {
                // Unrecognized annotations are delegated to ccfit, and a null result is skipped by
                // parseParameter.
                result = ccfit.parseParamsHandler(method, p, type, annotations, annotation)
            }
            return result
        }

        /**
         * hasDefaultKey is the Key annotation's nonull flag from parseMethodAnnotation.
         */
        private fun parseParameterHandlerAnnotation(hasDefaultKey: Boolean) {
            val parameterCount = parameterAnnotationsArray.size
            parameterHandlers = arrayOfNulls<ParameterHandler<Any>>(parameterCount)

            var defaultHandler: ParameterHandler.DefaultValue? = null
            for (p in 0 until parameterCount) {
                val parameterHandlersTemp =
                    if (this.parameterHandlers == null || this.parameterTypes.isEmpty()) {
                        break
                    } else this.parameterHandlers!!
                val parameterType = this.parameterTypes[p]
                val parameterAnnotations = parameterAnnotationsArray[p]
                val parameterHandler = parseParameter(p, parameterType, parameterAnnotations)

                parameterHandlersTemp.set(p, parameterHandler)
                // Remembers the DefaultValue handler so that a second @Default parameter is
                // reported through methodError.
                if (parameterHandler is ParameterHandler.DefaultValue) {
                    if (defaultHandler != null) {
                        method.methodError("unspport duplicate default annotation")
                    }
                    defaultHandler = parameterHandler
                }
            }

            if (hasDefaultKey && defaultHandler == null) {
                method.methodError("you must annotate at least one param with @Default if you want a default value")
            }

        }

        /**
         * Rejects types that contain a type variable or wildcard, as judged by
         * hasUnresolvableType.
         */
        private fun validateResolvableType(p: Int, type: Type) {
            if (type.hasUnresolvableType()) {
                throw method.parameterError(
                    p, "Parameter type must not include a type variable or wildcard: %s", type
                )
            }
        }

        fun build(): MethodParams {
            // The method annotation must be parsed first because its nonull flag drives the
            // @Default check on the parameters.
            val pair = parseMethodAnnotation()
            parseParameterHandlerAnnotation(pair.second)
            return MethodParams(pair.first, method, parameterHandlers)
        }
    }
}
