package com.heytap.nearx.tangramconfig.api

import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.bean.CoreEntity
import java.io.IOException
import java.lang.reflect.Type

interface EntityConverter<F, T> {

    @Throws(IOException::class)
    fun convert(value: F): T?

    open class Factory {
        /**
         * Returns a [EntityConverter] for converting a [CoreEntity] to `type`, or null
         * if `type` cannot be handled by this factory.
         */
        open fun <T> entityConverter(
            type: Type, annotations: Array<out Annotation>,
            retrofit: TangramConfigCtrl
        ): EntityConverter<CoreEntity, T>? {
            // Default refuses every type, so subclasses override only for types they can build.
            return null
        }
    }

    open class ConverterFactory {

        /**
         * Returns null by default, meaning no converter exists for this pair of types.
         */
        open fun <In, Out> createConverter(retrofit: TangramConfigCtrl, inType: Type, outType: Type): EntityConverter<In, Out>? {
            return null
        }
    }
}
