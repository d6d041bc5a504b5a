/*
 * Turns a reflected method into a callable service method: parseAnnotations asks CloudConfigCtrl
 * for an EntityAdapter matching the method's generic return type and annotations, then pairs it
 * with the given MethodParams. Each later invoke passes the config id, those params and the call
 * arguments to that adapter and returns its result.
 */
package com.oplus.nearx.cloudconfig.proxy

import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.api.EntityAdapter
import com.oplus.nearx.cloudconfig.bean.MethodParams
import com.oplus.nearx.cloudconfig.util.LogUtils

import java.io.IOException
import java.lang.reflect.Method

/**
 * 通过 EntityAdapter 执行服务方法调用
 */
class ServiceMethodInvoker<ResultT, ReturnT> private constructor(private val adapter: EntityAdapter<ResultT, ReturnT>,
                                                                 private val methodParams: MethodParams) : ServiceMethod<ReturnT>() {

    @Throws(IOException::class)
    override fun invoke(configId: String?, args: Array<Any>): ReturnT? {
        // Any exception the adapter throws reaches the caller unchanged.
        return adapter.adapt(configId, methodParams, args)
    }


    companion object {
        private var TAG = "ServiceMethodInvoker"

        @Suppress("UNCHECKED_CAST")
        private fun <ResultT, ReturnT> createCallAdapter(cloudConfig: CloudConfigCtrl,
                                                         method: Method): EntityAdapter<ResultT, ReturnT> {
            try {
                val returnType = method.genericReturnType

                val annotations = method.annotations

                // The cast is unchecked under generic erasure, so a type mismatch is not caught at
                // this point.
                return cloudConfig.entityAdapter(returnType, annotations) as EntityAdapter<ResultT, ReturnT>
            } catch (e: RuntimeException) {
                // Only a RuntimeException is logged, then rethrown so the caller still fails.
                LogUtils.e(TAG, "createCallAdapter Error is ${e.message}", e)
                throw e
            }

        }

        fun <ResultT, ReturnT> parseAnnotations(ccfit: CloudConfigCtrl,
                                                method: Method,
                                                params: MethodParams): ServiceMethodInvoker<ResultT, ReturnT> {

            // The adapter is resolved once here, not on every invoke.
            val adapter = createCallAdapter<ResultT, ReturnT>(ccfit, method)

            return ServiceMethodInvoker(adapter, params)
        }
    }

}
