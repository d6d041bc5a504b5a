/*
 * Defines the unit the proxy handler calls for one interface method. parseAnnotations checks the
 * return type, parses parameter annotations into MethodParams, and then hands off to
 * ServiceMethodInvoker, which binds an entity adapter. Because ProxyManager parses lazily, a bad
 * method fails with IllegalArgumentException on its first proxy call, not when the proxy is
 * created.
 */
package com.heytap.nearx.tangramconfig.proxy

import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.bean.MethodParams
import com.heytap.nearx.tangramconfig.util.hasUnresolvableType
import java.io.IOException
import java.lang.reflect.Method

/**
 * 代理接口方法封装
 * 每个service方法对应一个[ServiceMethod]引用
 */
internal abstract class ServiceMethod<T> {

    companion  object {
        fun <T> parseAnnotations(cloudConfigCtrl: TangramConfigCtrl, method: Method): ServiceMethod<T> {
            val returnType = method.genericReturnType

            require(!hasUnresolvableType(returnType)) { "Method " + method +
                    " return type must not include a type variable or wildcard: " + returnType }
            require(returnType != Void.TYPE) { method.toString() + " : Service methods cannot return void." }

            val params = MethodParams.parseAnnotations(cloudConfigCtrl, method)
            return ServiceMethodInvoker.parseAnnotations<Any, T>(cloudConfigCtrl, method, params)
        }
    }

    /**
     * args is never null here, since the proxy handler passes an empty array for methods without
     * parameters.
     */
    @Throws(IOException::class)
    internal abstract fun invoke(configId: String?, args: Array<Any>): T?
}
