/*
 * Turns a config call into a method's return value; a Factory picks an adapter from the return
 * type and annotations, or returns null.
 */
package com.oplus.nearx.cloudconfig.api

import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.bean.MethodParams

import java.io.IOException
import java.lang.annotation.Annotation
import java.lang.reflect.Type

internal interface EntityAdapter<ResultT, ReturnT> {

    fun entityType(): Type

    @Throws(IOException::class)
    fun adapt(configId: String?, call: MethodParams, any: Array<Any>): ReturnT?


    abstract class Factory {
        abstract fun get(returnType: Type, annotations: Array<Annotation>, retrofit: CloudConfigCtrl): EntityAdapter<*, *>?
    }
}
