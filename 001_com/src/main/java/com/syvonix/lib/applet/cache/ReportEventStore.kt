/*
 * Keeps ReportEvent records for one apiUrl as lines of the ListStore file under
 * "/reportevent/<apiUrl>", using each event's id as its key, and tracks a count of stored events.
 */
package com.syvonix.lib.applet.cache

import android.content.Context
import com.syvonix.lib.applet.db.entity.ReportEvent
import com.syvonix.lib.applet.modules.log.FLog

/**
 * 上报事件文件存储
 *
 */
class ReportEventStore(context: Context, private val apiUrl: String) : ListStore<ReportEvent>(context) {

    private var count: Int? = null

    @Synchronized
    fun addEvent(entity: ReportEvent) {
        // count stays null until a loadAll or saveAll sets it, and while it is null the increment
        // leaves it null.
        count = count?.plus(1)
        saveEntity(entity)
    }

    /**
     * 计算文件路径
     * reportevent/apiUrl
     */
    override fun getPathPrefix(): String {
        return "/reportevent/$apiUrl"
    }

    @Synchronized
    override fun remove(id: String) {
        count = null
        super.remove(id)
    }

    @Synchronized
    override fun saveAll(entity: List<ReportEvent>) {
        count = entity.size
        super.saveAll(entity)
    }

    @Synchronized
    override fun loadAll(id: String): List<ReportEvent>? {
        val list = super.loadAll(id)
        count = list?.size
        return list
    }

    override fun getKey(entity: ReportEvent): String {
        return entity.id
    }

    override fun parseEntity(content: String): ReportEvent? {
        // A malformed line is logged and gives null, so loadAll drops it instead of failing the
        // whole list.
        try {
            return gson.fromJson(content, ReportEvent::class.java)
        } catch (e: Exception) {
            FLog.e("ReportEventStore", "convert2SingleModel error\n$content", e)
            e.printStackTrace()
        }
        return null
    }

}
