/*
 * Turns a downloaded, gzip-compressed config file into an SQLite database file and checks that it
 * opens. process gunzips SourceDownRet.tempConfigFile into the path DirConfig gives for the config
 * id, version and type, then opens that file read-only and returns whether this worked, together
 * with the path. An AtomicBoolean marks an initialization in progress: decompress sets it,
 * onConfigure clears it, and a caller that finds it set reuses an existing database file. enqueue
 * and execute hand the task to a lazily built DatabaseHandleCloudLogic.
 */
package com.heytap.nearx.tangramconfig.datasource.task

import android.database.sqlite.SQLiteDatabase
import com.heytap.nearx.tangramconfig.api.Callback
import com.heytap.nearx.tangramconfig.api.ICloudStepTask
import com.heytap.nearx.tangramconfig.bean.ConfigData
import com.heytap.nearx.tangramconfig.bean.toBuffer
import com.heytap.nearx.tangramconfig.bean.toGzip
import com.heytap.nearx.tangramconfig.bean.toSink
import com.heytap.nearx.tangramconfig.bean.toSource
import com.heytap.nearx.tangramconfig.datasource.DirConfig
import com.heytap.nearx.tangramconfig.stat.TaskStat
import java.io.File
import java.io.IOException
import android.database.SQLException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 数据库调度器
 *
 */
internal class DatabaseHandleCloudTask(private val dirConfig: DirConfig,
                                       private val data: SourceDownRet,
                                       private val stat: TaskStat? = null)
    : ICloudStepTask<SourceDownRet, Pair<Boolean, String?>> {

    /**
     * Set by decompress when it starts writing and cleared by onConfigure after the open attempt.
     */
    private var isInitializing = AtomicBoolean(false)

    /**
     * Throws on first access if data carries no updateConfig.
     */
    private val configItem: ConfigData by lazy {
        data.updateConfig!!
    }

    private val logic by lazy {
        DatabaseHandleCloudLogic(this)
    }

    override fun configId(): String {
        return configItem.configId
    }

    /**
     * 获取SqLite数据库路径
     */
    private fun databasePath() = dirConfig.filePath(configItem.configId, configItem.configVersion, configItem.configType)

    private fun decompress(inData: SourceDownRet): File? {
        if (inData.isDataValid) {
            stat?.setStep(2)
            // Only a caller that finds the flag clear rewrites the file; any other caller skips
            // rewriting if a database file already exists.
            val compareAndSet = isInitializing.compareAndSet(false, true)
            val fileName = databasePath()
            val databaseFile = File(fileName)
            if (!compareAndSet
                    && databaseFile.exists()
            ) {
                // The downloaded temp file is discarded because the existing database is reused as
                // it is.
                val oldFile = File(inData.tempConfigFile!!)
                if (oldFile.exists()) {
                    oldFile.delete()
                }
                return databaseFile
            }
            // Parent directories are created so the sink can be opened under a new id, version or
            // type directory.
            val parentDirFile = databaseFile.parentFile
            if (parentDirFile != null
                    && !parentDirFile.exists()
            ) {
                parentDirFile.mkdirs()
            }
            try {
                val gzipSink = databaseFile.toSink().toBuffer()
                try {
                    val configFile = File(inData.tempConfigFile!!)
                    // The temp file is read through a gzip source, so its content must be gzip
                    // data or writeAll throws.
                    val gzipSource = configFile.toSource().toGzip()
                    try {
                        gzipSink.writeAll(gzipSource)
                        gzipSink.flush()
                    } finally {
                        // The nested finally blocks close the source and then the sink, even when
                        // the copy throws.
                        gzipSource.close()
                    }
                } finally {
                    gzipSink.close()
                }
                // The temp file is deleted only after a full write; on exception it stays, the
                // partial database is deleted and null is returned.
                File(inData.tempConfigFile!!).delete()
                return databaseFile
            } catch (e: Exception) {
                // A partial database is removed so a later call does not reuse it.
                databaseFile.takeIf { it.exists() }?.delete()
                stat?.onException(e)
            }
        }
        // Also reached when the input is marked invalid, with no step recorded.
        return null
    }

    private fun onConfigure(databaseFile: File): Boolean {
        if (databaseFile.exists()) {
            stat?.setStep(3)
            try {
                databaseFile.setWritable(true)
                // The read-only open serves as the check that the written file can be used as a
                // database.
                val db = SQLiteDatabase.openDatabase(databaseFile.absolutePath, null,
                        SQLiteDatabase.OPEN_READONLY)
                // The flag is cleared after the open attempt, whether or not the database reports
                // itself open.
                isInitializing.set(false)
                if (db.isOpen) {
                    db.close()
                    stat?.setStep(4, databasePath())
                    return true
                }
            } catch (e: SQLException) {
                stat?.onException(e)
                isInitializing.set(false)
            }
        }
        // A missing file, a closed handle or an SQLException all give false.
        return false
    }

    override fun process(): Pair<Boolean, String?> {
        val databaseFile = decompress(data)
        var configRet = false
        databaseFile?.let {
            configRet = onConfigure(it)
        }
        // The path is returned even on failure, so callers must check the boolean first.
        return Pair(configRet, databasePath())
    }

    fun enqueue(callback: Callback<Pair<Boolean, String?>>) {
        // Both entry points delegate to the logic object, which is given this task.
        logic.enqueue(callback)
    }

    @Throws(IOException::class)
    fun execute(): Pair<Boolean, String?> {
        return logic.execute()
    }
}
