/*
 * Binds a service method to the EntityAdapter that TangramConfigCtrl picks from the method's
 * generic return type and annotations. Every invocation is then forwarded to that adapter together
 * with the parsed parameters. The constructor is private, so adapter lookup happens once, inside
 * parseAnnotations, when ProxyManager first parses the method.
 */
package com.heytap.nearx.tangramconfig.proxy

import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.api.EntityAdapter
import com.heytap.nearx.tangramconfig.bean.MethodParams
import com.heytap.nearx.tangramconfig.util.methodError
import java.io.IOException
import java.lang.reflect.Method

/**
 *
 * 该类用于适配[EntityAdapter]
 *
 *
 * 方法[invoke]将外界调用交给adapter处理
 *
 */
internal class ServiceMethodInvoker<ResultT, ReturnT> private constructor(
    private val adapter: EntityAdapter<ResultT, ReturnT>,
    private val methodParams: MethodParams
) : ServiceMethod<ReturnT>() {


    @Throws(IOException::class)
    override fun invoke(configId: String?, args: Array<Any>): ReturnT? {
        // configId is whatever newProxy was given and may be null; the adapter gets the raw
        // arguments together with the parameter metadata.
        return adapter.adapt(configId, methodParams, args)
    }

    companion object {


        private fun <ResultT, ReturnT> createCallAdapter(
            cloudConfig: TangramConfigCtrl, method: Method
        ): EntityAdapter<ResultT, ReturnT> {
            try {
                // The cast is unchecked, so a mismatch between the adapter's type parameters and
                // the method's types shows up only when the adapter runs.
                return cloudConfig.entityAdapter(
                    method.genericReturnType,
                    method.annotations
                ) as EntityAdapter<ResultT, ReturnT>
            } catch (e: RuntimeException) {
                // A RuntimeException from the adapter lookup is wrapped by methodError and
                // rethrown, with the return type included in the message.
                throw methodError(
                    method,
                    e,
                    "Unable to just call adapter for %s",
                    method.genericReturnType
                )
            }

        }

        fun <ResultT, ReturnT> parseAnnotations(
            ccfit: TangramConfigCtrl, method: Method
            , params: MethodParams
        ): ServiceMethodInvoker<ResultT, ReturnT> {
            val adapter = createCallAdapter<ResultT, ReturnT>(ccfit, method)
            return ServiceMethodInvoker(adapter, params)
        }
    }
}
