/*
 * Runs a query through an observable that emits when the config trace's state makes data worth
 * reading. queryEntities registers the executor, as an (Int) -> Unit observer, on the trace, so
 * each state change reaches invoke. invoke decides whether to push the config code into the
 * observable. The observable's map step then calls realQuery on the io scheduler and turns a null
 * result, or a file with an empty name, into an error. firedEvent records that an emission
 * happened, so later intermediate states do not fire again.
 */
package com.heytap.nearx.tangramconfig.impl

import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.bean.ConfigTrace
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

internal class ObservableQueryExecutor<T>(cloudConfig: TangramConfigCtrl, configCode: String) :
    QueryExecutor<T>(cloudConfig, configCode), (Int) -> Unit, OnErrorSubscriber {
    private val cloudConfig: TangramConfigCtrl
    private val firedEvent: AtomicBoolean
    private val trace: ConfigTrace
    private val observable: Observable<String>

    /**
     * Emitting before setting firedEvent means the "first time" branches in invoke are skipped
     * once anything has been delivered.
     */
    private fun invokeAndSet(msg: String) {
        observable.invoke(configCode)
        firedEvent.set(true)
        cloudConfig.logger.verbose(TAG, msg)
    }

    override fun onError(e: Throwable) {
        observable.onError(e)
    }

    /**
     * The mapped observable is returned through an unchecked cast, so R must be the Observable
     * type the caller expects.
     */
    override fun <R> queryEntities(queryParams: EntityQueryParams, adapter: IDataWrapper): R {
        // State changes reach invoke only after a query has started; the observable's trailing
        // block removes this registration.
        this.trace.registerObserver(this)
        return this.observable.observeOn(Scheduler.io())
            .map {
                realQuery<T>(queryParams, adapter).run {
                    when {
                        this == null -> {
                            onError(IllegalStateException("未匹配到符合条件的数据"))
                            return@map null
                        }
                        this is File && name.isNullOrEmpty() -> {
                            onError(IllegalStateException("未匹配到符合条件的文件"))
                            return@map null
                        }
                        else -> this
                    }
                } as R?
            } as R
    }

    /**
     * 判断当前状态，并回调配置相关信息
     *
     * @param state Int
     */
    override fun invoke(state: Int) {
        // Branch order matters: success or exception always fires, even after an earlier emission,
        // while the later branches fire only when the controller is initialized and nothing has
        // fired yet. For example, with fireUntilFetched false, the first state passing isExist
        // fires; a second such state hits the firedEvent branch and only logs.
        when {
            isSuccess(state) || trace.isException(state) -> {
                invokeAndSet("onConfigChanged, fireEvent with state: ${trace.errorInfo()}...")
            }
            !cloudConfig.isInitialized || firedEvent.get() -> {
                cloudConfig.logger.verbose(TAG, "onConfigStateChanged,  needn't fireEvent, state: ${trace.errorInfo()}")
            }
            // With fireUntilFetched set, a local copy alone does not fire; only success, exception
            // or failure does.
            isExist(state) && !cloudConfig.fireUntilFetched -> {
                invokeAndSet("onConfigLoaded, fireEvent for first time, state: ${trace.errorInfo()}")
            }
            isFailed(state) -> {
                //首次触发回调 但并未下载到本地。
                invokeAndSet("onConfigFailed, fireEvent for first time, state: ${trace.errorInfo(true)}")
            }
            else -> {
                cloudConfig.logger.verbose(
                    TAG,
                    "onConfigStateChanged,  need not fireEvent, state: ${trace.errorInfo()}"
                )
            }
        }
    }

    init {
        this.cloudConfig = cloudConfig
        this.firedEvent = AtomicBoolean(false)
        this.trace = cloudConfig.trace(configCode)
        this.observable = Observable.create(object : OnSubscribe<String> {
            public override fun call(subscriber: (String) -> Unit) {
                // Checking the current state on subscribe lets a late subscriber still get an
                // emission for a state reached earlier.
                val state: Int = trace.getState()
                // When initialized, an existing local copy or a failure fires; before init, only
                // success or failure fires, and any other state waits for invoke.
                if (cloudConfig.isInitialized) {
                    if (isExist(state) || isFailed(state)) {
                        invokeAndSet("onConfigSubscribed, fireEvent user localResult ${trace.errorInfo()}")
                        return
                    }
                    return
                } else if (isSuccess(state) || isFailed(state)) {
                    invokeAndSet("onConfigSubscribed, fireEvent with netResult $state")
                    return
                } else {
                    cloudConfig.logger.verbose(TAG, "onConfigSubscribed, wait for Init ...")
                    return
                }
            }
        }) {
            // The trailing block detaches the executor from the trace, so no further state changes
            // reach invoke.
            trace.unregisterObserver(this)
            cloudConfig.logger.verbose(TAG, "onDisposed, unregister current observable ... ")
        }
    }
}
