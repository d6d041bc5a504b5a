package com.heytap.nearx.tangramconfig.datasource.task

import com.heytap.nearx.tangramconfig.api.Callback
import com.heytap.nearx.tangramconfig.api.ICloudStepTask
import com.heytap.nearx.tangramconfig.api.IExecutor
import com.heytap.nearx.tangramconfig.observable.Scheduler
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs one step task, now ([execute]) or on the IO scheduler ([enqueue]), at most once, and marks
 * its config as busy in the [LogicDispatcher] while it runs.
 */
internal open class CloudLogic<In, Out>(private val task: ICloudStepTask<In, Out>) : IExecutor<In, Out> {

    private val executed = AtomicBoolean(false)
    private val canceled = AtomicBoolean(false)

    override fun isExecuted(): Boolean = executed.get()

    @Throws(IOException::class)
    override fun execute(): Out {
        check(executed.compareAndSet(false, true)) { "Already Executed" }
        val configId = task.configId()
        LogicDispatcher.getInstance().onStart(configId)
        try {
            return task.process()
        } finally {
            LogicDispatcher.getInstance().onFinish(configId)
        }
    }

    override fun enqueue(callback: Callback<Out>) {
        Scheduler.executeIO {
            if (canceled.get()) return@executeIO
            try {
                callback.onResult(execute())
            } catch (e: Throwable) {
                callback.onFailure(e)
            }
        }
    }

    override fun cancel() {
        canceled.set(true)
    }
}

internal typealias DatabaseHandleCloudLogic = CloudLogic<SourceDownRet, Pair<Boolean, String?>>
internal typealias FileHandleLogic = CloudLogic<SourceDownRet, String>
internal typealias PluginFileHandlerCloudTaskLogic = CloudLogic<SourceDownRet, com.heytap.nearx.tangramconfig.bean.TapManifest>
internal typealias LocalSourceLogic = CloudLogic<InputStream, SourceDownRet>
internal typealias ContentHandleCloudLogic = CloudLogic<com.heytap.nearx.tangramconfig.bean.UpdateConfigItem, SourceDownRet>
internal typealias NetSourceDownCloudTaskLogic = CloudLogic<com.heytap.nearx.tangramconfig.bean.UpdateConfigItem, SourceDownRet>
