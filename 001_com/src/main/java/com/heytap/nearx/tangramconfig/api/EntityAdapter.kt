package com.heytap.nearx.tangramconfig.api

import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.bean.MethodParams
import java.io.IOException
import java.lang.reflect.Type

interface EntityAdapter<ResultT, ReturnT> {

    /**
     * A null return is allowed, so callers must handle a missing result.
     */
    @Throws(IOException::class)
    fun adapt(
        configId: String?,
        methodParams: MethodParams,
        args: Array<Any>
    ): ReturnT?

    /**
     * Returns the value type that this adapter uses when adapting values.
     */
    fun entityType(): Type


    /**
     * Factories are asked in turn; returning null passes the return type on to the next one.
     */
    abstract class Factory {

        /**
         * Returns an entity adapter for interface methods that return `returnType`, or null if it
         * cannot be handled by this factory.
         */
        abstract operator fun get(
            returnType: Type,
            annotations: Array<out Annotation>,
            retrofit: TangramConfigCtrl
        ): EntityAdapter<*, *>?

    }
}
