/*
 * Turns a config query into an observable that reruns the query whenever the config's load state
 * says a fresh result is due. queryEntities registers the executor as a state observer on the
 * config's trace and returns the observable mapped on the IO scheduler. Each emission carries only
 * the config code, and the map step runs realQuery to get the actual data. State changes arrive
 * through invoke, subscribing checks the current state once, and firedEvent records that an
 * emission has happened.
 */
package com.heytap.nearx.tangramconfig.impl

import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.bean.EntityQueryParams
import com.heytap.nearx.tangramconfig.bean.isExist
import com.heytap.nearx.tangramconfig.bean.isFailed
import com.heytap.nearx.tangramconfig.bean.isSuccess
import com.heytap.nearx.tangramconfig.observable.Observable
import com.heytap.nearx.tangramconfig.observable.OnErrorSubscriber
import com.heytap.nearx.tangramconfig.observable.OnSubscribe
import com.heytap.nearx.tangramconfig.observable.Scheduler
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

internal class ObservableQueryExecutor<T>(private val cloudConfig: TangramConfigCtrl, configCode: String) : QueryExecutor<T>(cloudConfig, configCode), (Int) -> Unit, OnErrorSubscriber {
    /**
     * Set after the first emission; once it is true, states other than success or exception no
     * longer emit.
     */
    private val firedEvent = AtomicBoolean(false)

    private val trace = cloudConfig.trace(configCode)

    private val observable: Observable<String> = Observable.create(object : OnSubscribe<String> {
        // Example: if the controller is initialized and the state is exist, the subscriber gets
        // the local result at once. If it is not initialized and the state is neither success nor
        // failed, nothing is emitted and the trace observer fires later.
        override fun call(subscriber: (String) -> Unit) {
            val state = trace.state
            if (cloudConfig.isInitialized()) {
                if (isExist(state) || isFailed(state)) {
                    invokeAndSet("onConfigSubscribed, fireEvent user localResult ${trace.errorInfo()}")
                }
            } else {
                if (isSuccess(state) || isFailed(state)) {
                    invokeAndSet("onConfigSubscribed, fireEvent with netResult $state")
                } else {
                    cloudConfig.logger.log(TAG, "onConfigSubscribed, wait for Init ...")
                }
            }
        }
    }) {
        // Dispose handler: stops trace callbacks so a disposed query no longer emits.
        trace.unregisterObserver(this)
        cloudConfig.logger.log(TAG, "onDisposed, unregister current observable ... ")
    }

    private fun invokeAndSet(logcat: String) {
        observable.invoke(configCode)
        firedEvent.set(true)
        cloudConfig.logger.log(TAG, logcat)
    }

    override fun onError(e: Throwable) {
        observable.onError(e)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <R> queryEntities(queryParams: EntityQueryParams, adapter: IDataWrapper): R? {
        trace.registerObserver(this)
        return observable
                .observeOn(Scheduler.io())
                .map {
                    realQuery<Any>(queryParams, adapter)?.let {
                        // A File result with an empty name, or a null result, counts as no match
                        // and is sent as an error, and the map step yields null.
                        if (it is File && it.name.isNullOrEmpty()) {
                            onError(IllegalStateException("未匹配到符合条件的文件"))
                            return@map null
                        } else
                            it
                    } ?: let {
                        onError(IllegalStateException("未匹配到符合条件的数据"))
                        null
                    }
                } as R
    }

    override fun invoke(state: Int) {
        // Success and exception states always emit, even after an earlier emission, so updates and
        // errors reach subscribers.
        if (isSuccess(state) || trace.isException(state)) {
            invokeAndSet("onConfigChanged, fireEvent with state: ${trace.errorInfo()}...")
        } else {
            if (cloudConfig.isInitialized()) {
                if (firedEvent.get()) {
                    cloudConfig.logger.log(TAG, "onConfigStateChanged,  needn't fireEvent, state: ${trace.errorInfo()}")
                } else {
                    // fireUntilFetched holds back a locally existing config, so the first emission
                    // waits for a fetch or a failure.
                    if (isExist(state) && !cloudConfig.fireUntilFetched) {
                        invokeAndSet("onConfigLoaded, fireEvent for first time, state: ${trace.errorInfo()}")
                    } else if (isFailed(state)) {
                        invokeAndSet("onConfigFailed, fireEvent for first time, state: ${trace.errorInfo(showUrl = true)}")
                    } else {
                        cloudConfig.logger.log(TAG, "onConfigStateChanged,  need not fireEvent, state: ${trace.errorInfo()}")
                    }
                }
            } else {
                cloudConfig.logger.log(TAG, "onConfigStateChanged,  needn't fireEvent, state: ${trace.errorInfo()}")
            }
        }
    }


}
