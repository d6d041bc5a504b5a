/*
 * Adapts a service method's return type into a config query. FACTORY makes one adapter per method:
 * a parameterized Observable return marks it async and takes its type argument as the entity type,
 * while any other return type is used raw. adapt fills fresh EntityQueryParams by running the
 * method's parameter handlers over the call arguments. It then hands the params to a
 * QueryExecutor. The adapter passes itself in as the IDataWrapper that shapes the result.
 */
package com.heytap.nearx.tangramconfig.impl

import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.api.EntityAdapter
import com.heytap.nearx.tangramconfig.bean.EntityQueryParams
import com.heytap.nearx.tangramconfig.bean.MethodParams
import com.heytap.nearx.tangramconfig.observable.Observable
import com.heytap.nearx.tangramconfig.util.getParameterUpperBound
import com.heytap.nearx.tangramconfig.util.getRawType

import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

open class EntitiesAdapterImpl<T: Any, R>(
    private val ccfit: TangramConfigCtrl
    , private val returnType: Type
    , private val entityType: Type
    , private val isAsync: Boolean
) : EntityAdapter<T, R>, IDataWrapper {
    companion object {
        val FACTORY: EntityAdapter.Factory =
            object : EntityAdapter.Factory() {
                override fun get(
                    returnType: Type, annotations: Array<out Annotation>, ccfit: TangramConfigCtrl
                ): EntityAdapter<*, *>? {
                    val rawType = returnType.getRawType()
                    // Identity comparison on the raw class, so only Observable itself, not a
                    // subclass, makes the adapter async.
                    return if (rawType === Observable::class.java) {
                        val observableType: ParameterizedType = returnType as? ParameterizedType
                            ?: throw IllegalStateException(
                                "Observable return type must be parameterized"
                                        + " as Observable<Foo> or Observable<? extends Foo>")
                        // For Observable<Foo> the entity type is Foo's raw class; for
                        // Observable<List<Foo>> it is List, resolved further by entityType().
                        EntitiesAdapterImpl<Any, Any>(ccfit , returnType , getParameterUpperBound(0, observableType).getRawType() , true)
                    } else {
                        EntitiesAdapterImpl<Any, Any>(ccfit , returnType , rawType , false)
                    }
                }
            }
    }

    @Throws(IOException::class)
    override fun adapt(
        moduleId: String?, methodParams: MethodParams, args: Array<Any>
    ): R {
        // An explicit moduleId overrides the one stored in methodParams; the same choice is
        // repeated for the executor below.
        val params = EntityQueryParams(if(moduleId == null) methodParams.moduleId else moduleId
            , mutableMapOf(), mutableMapOf(), null, mutableMapOf()
            , listOf(returnType, entityType, entityType()))
        val handlers = methodParams.parameterHandlers
        if(handlers != null) {
            // arguments are consumed only by the non-null handlers, in order
            var argIndex = 0
            for (handler in handlers) {
                if (handler != null) {
                    // args must have at least as many entries as there are non-null handlers, or
                    // this indexing throws.
                    handler.apply(params, args[argIndex])
                    argIndex++
                }
            }
        }
        // Runs after every handler, so config_code carries whatever configCode the handlers left
        // in params.
        params.extParam("config_code", params.configCode)
        return QueryExecutor.newQuery<R>(ccfit, moduleId ?: methodParams.moduleId, isAsync)
            .queryEntities<R>(params, this) as R
    }

    override fun entityType(): Type {

        // Unwraps list element types: List<Foo> yields Foo, and an async Observable<List<Foo>> is
        // unwrapped twice to Foo; non-list entity types are returned unchanged.
        return if (entityType == List::class.java) {
            var observableType = getParameterUpperBound(0, returnType as ParameterizedType)
            if (isAsync) {
                observableType = getParameterUpperBound(0, observableType as ParameterizedType)
            }
            observableType.getRawType()
        } else entityType
    }

    override fun <ResultT, ReturnT> wrap(queryParams: EntityQueryParams, list: List<ResultT>?): ReturnT? {
        // Delegates result shaping to the shared default wrapper with the same query params.
        return IDataWrapper.Default.wrap(queryParams, list)
    }
}
