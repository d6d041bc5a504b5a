package com.heytap.okhttp.trace

import app.core.TrackLogger
import app.core.common.TraceConfigService
import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import java.util.concurrent.atomic.AtomicBoolean

/** The app-trace sampling settings of one product, kept up to date from its cloud config. */
class TraceSettingStore(private val logger: TrackLogger?) {
    @Volatile
    var entity: SampleRatioEntity = SampleRatioEntity()
        private set

    private val subscribed = AtomicBoolean(false)

    fun update(entity: SampleRatioEntity) {
        this.entity = entity
        logger?.d(TAG, "trace setting updated: $entity")
    }

    fun subscribe(ctrl: TangramConfigCtrl) {
        if (!subscribed.compareAndSet(false, true)) return
        ctrl.create(TraceConfigService::class.java).sampleRatio().subscribe {
            it.firstOrNull()?.let { entity -> update(entity) }
        }
    }

    companion object {
        const val TAG = "TraceSettingStore"
    }
}
