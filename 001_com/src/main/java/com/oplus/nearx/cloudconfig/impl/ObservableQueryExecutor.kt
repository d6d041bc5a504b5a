/*
 * Asynchronous query executor whose queryEntities returns an observable rather than data. Each
 * time the observable fires, a fresh realQuery runs on the io scheduler, and an error is reported
 * when nothing matches. Firing comes from two paths: subscribe checks the trace's current state,
 * and invoke reacts to later state changes after queryEntities registers this executor on the
 * trace. firedEvent records that a result was delivered. After init, the first load or failure
 * fires only once, while success and exception states fire every time.
 */
package com.oplus.nearx.cloudconfig.impl

import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.bean.EntityQueryParams
import com.oplus.nearx.cloudconfig.bean.isExist
import com.oplus.nearx.cloudconfig.bean.isFailed
import com.oplus.nearx.cloudconfig.bean.isSuccess
import com.oplus.nearx.cloudconfig.observable.Observable
import com.oplus.nearx.cloudconfig.observable.OnErrorSubscriber
import com.oplus.nearx.cloudconfig.observable.OnSubscribe
import com.oplus.nearx.cloudconfig.observable.Scheduler
import java.util.concurrent.atomic.AtomicBoolean

internal class ObservableQueryExecutor<T>(private val cloudConfig: CloudConfigCtrl, configCode: String) :
    QueryExecutor<T>(cloudConfig, configCode), (Int) -> Unit, OnErrorSubscriber {
    private val firedEvent = AtomicBoolean(false)
    private val trace = cloudConfig.trace(configCode)
    /**
     * On subscribe, this fires at once only if a result is already available: after init for an
     * existing or failed state, before init for a success or failed state; otherwise it waits for
     * invoke.
     */
    private val observable = Observable.create<String>(object : OnSubscribe<String> {
        override fun call(subscriber: (String) -> Unit) {
            val st = trace.state
            if (cloudConfig.isInitialized) {
                if (isExist(st) || isFailed(st)) {
                    invokeAndSet("onConfigSubscribed, fireEvent user localResult ${trace.errorInfo()}")
                }
            } else if (isSuccess(st) || isFailed(st)) {
                invokeAndSet("onConfigSubscribed, fireEvent with netResult $st")
            } else cloudConfig.logger.v(TAG, "onConfigSubscribed, wait for Init ...")
        }
    }) {
        // Unregistering on dispose stops later trace state changes from reaching this executor.
        trace.unregisterObserver(this)
        cloudConfig.logger.v(TAG, "onDisposed, unregister current observable ... ")
    }

    private fun invokeAndSet(s: String) {
        // Emits the config code, which the map in queryEntities turns into a new query, and then
        // marks the event as fired.
        observable(configCode)
        firedEvent.set(true)
        cloudConfig.logger.v(TAG, s)
    }

    override fun onError(e: Throwable) {
        observable.onError(e)
    }

    override fun <R> queryEntities(queryParams: EntityQueryParams, adapter: IDataWrapper): R? {
        trace.registerObserver(this)
        // The cast returns the observable itself as R; a null query result triggers onError and
        // maps to null.
        return observable.observeOn(Scheduler.io()).map {
            realQuery<T>(queryParams, adapter) ?: run {
                onError(IllegalStateException("未匹配到符合条件的数据"))
                null
            }
        } as R
    }

    /**
     * Success and exception states always fire. After init, and only until the first fire, an
     * existing state fires unless fireUntilFetched is set, and a failed state fires. Everything
     * else is only logged.
     */
    override fun invoke(p1: Int) {
        /**
         * invoke 触发类型
         */
        when {
            isSuccess(p1) || trace.isException(p1) -> {
                //网络成功请求后刷新，或者当前是出错了。都触发抛出结果回调通知
                invokeAndSet("onConfigChanged, fireEvent with state: ${trace.errorInfo()}...")
            }
            cloudConfig.isInitialized && !firedEvent.get() -> {
                //组件调用过init初始化，且没触发抛出结果给用户。
                if (isExist(p1) && cloudConfig.fireUntilFetched.not()) {
                    invokeAndSet("onConfigLoaded, fireEvent for first time, state: ${trace.errorInfo()}")
                } else if (isFailed(p1)) {
                    invokeAndSet("onConfigFailed, fireEvent for first time, state: ${trace.errorInfo(true)}")
                } else {
                    cloudConfig.logger.v(TAG, "onConfigStateChanged,  need not fireEvent, state: ${trace.errorInfo()}")
                }
            }
            else -> {
                /**
                 * //组件调用过init初始化，且已经触发过结果。 忽略
                 * //组件未调用过init初始化，暂不回调给用户
                 */
                cloudConfig.logger.v(TAG, "onConfigStateChanged,  needn't fireEvent, state: ${trace.errorInfo()}")
            }
        }
    }
}
