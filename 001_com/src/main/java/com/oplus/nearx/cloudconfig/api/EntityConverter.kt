/*
 * Converts values from F to T, with two factories whose base versions return null, meaning no
 * converter; subclasses override them to supply one.
 */
package com.oplus.nearx.cloudconfig.api

import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.bean.CoreEntity

import java.io.IOException
import java.lang.annotation.Annotation
import java.lang.reflect.Type

/**
 * 消息实体转换器。
 */
internal interface EntityConverter<F, T> {
    @Throws(IOException::class)
    fun convert(value: F): T?

    open class ConverterFactory {
        open fun <In, Out> createConverter(retrofit: CloudConfigCtrl, inType: Type, outType: Type): EntityConverter<In, Out>? {
            return null
        }
    }

    open class Factory {
        /**
         * Produces converters whose input is always CoreEntity, unlike createConverter, where the
         * input type is chosen freely.
         */
        open fun <T> entityConverter(type: Type, annotations: Array<Annotation>, retrofit: CloudConfigCtrl): EntityConverter<CoreEntity, T>? {
            return null
        }
    }
}
