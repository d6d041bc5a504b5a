/*
 * Maps a config interface method's return type to the entity type it queries, and runs the query.
 * FACTORY treats Observable<Foo> as an asynchronous query of Foo and any other return type as a
 * synchronous query of that raw type. At call time adapt builds EntityQueryParams from the
 * method's parameter handlers and arguments. It then passes the params to QueryExecutor with this
 * adapter as the wrapper, which delegates to IDataWrapper.default.
 */
package com.oplus.nearx.cloudconfig.impl

import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.api.EntityAdapter
import com.oplus.nearx.cloudconfig.bean.EntityQueryParams
import com.oplus.nearx.cloudconfig.bean.MethodParams
import com.oplus.nearx.cloudconfig.observable.Observable
import com.oplus.nearx.cloudconfig.util.getParameterUpperBound
import com.oplus.nearx.cloudconfig.util.getRawType
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

open class EntitiesAdapterImpl<T, R>(private val ccfit: CloudConfigCtrl, private val returnType: Type, private val entityType: Type, private val isAsync: Boolean) : EntityAdapter<T, R>, IDataWrapper {

    companion object {
        val FACTORY = EntityAdapter.Factory { returnType, _, cloudConfig ->
            val rawType = getRawType(returnType)
            if (rawType == Observable::class.java) {
                // Bare Observable gives no element type to read, so it is rejected before the type
                // argument is inspected.
                check(returnType is ParameterizedType) { "Observable" + " return type must be parameterized" + " as " + "Observable" + "<Foo> or " + "Observable" + "<? extends Foo>" }
                val entityType = getRawType(getParameterUpperBound(0, returnType))
                return@Factory EntitiesAdapterImpl<Any, Any>(cloudConfig, returnType, entityType, true)
            }
            return@Factory EntitiesAdapterImpl<Any, Any>(cloudConfig, returnType, rawType, false)
        }
    }


    @Throws(IOException::class)
    override fun adapt(configId: String?, methodParams: MethodParams, args: Array<Any>): R? {
        // A null configId falls back to the method's module id, for the query code and the
        // executor alike.
        val code = configId ?: methodParams.moduleId
        val params = EntityQueryParams(code, entityType = mutableListOf(returnType, entityType, entityType()))
        var i = 0
        // Non-null handlers take arguments in sequence, because the index only advances when a
        // handler is present.
        methodParams.parameterHandlers?.forEach { pHandle ->
            pHandle?.apply(params, args?.get(i++))
        }
        params.extParam("config_code", params.configCode)
        return QueryExecutor
                .newQuery(ccfit, configId ?: methodParams.moduleId, isAsync = isAsync)
                .queryEntities(params, this)
    }

    override fun entityType(): Type {
        // For a List entity, the element type is unwrapped from the return type. Sync List<Foo>
        // yields Foo, while async Observable<List<Foo>> first yields List<Foo> and then Foo.
        return if (entityType == List::class.java) getRawType(getParameterUpperBound(0, returnType as ParameterizedType)
                .let { if (isAsync) getParameterUpperBound(0, it as ParameterizedType) else it }
        ) else entityType
    }

    override fun <ResultT, ReturnT> wrap(queryParams: EntityQueryParams, queryList: List<ResultT>?): ReturnT? {
        return IDataWrapper.default.wrap(queryParams, queryList)
    }
}
