/*
 * Materialises a downloaded gzip-compressed SQLite database for one config. decompress streams the
 * SourceDownRet's temp file through a gzip source into a path built from the config's id, version
 * and type. onConfigure then confirms that the result opens as a read-only database. process runs
 * the two in that order and returns the database path with the success flag, whether or not it
 * succeeded. decompress sets the isInitializing flag and onConfigure clears it; while the flag is
 * set, a second decompress reuses an existing file. execute and enqueue delegate to a lazily built
 * DatabaseHandleLogic.
 */
package com.heytap.nearx.tangramconfig.datasource.task

import android.database.SQLException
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
import java.util.concurrent.atomic.AtomicBoolean

/**
 * @Description 关于 DB 模式下处理解压的类
 *
 */
internal class DatabaseHandleCloudTask(
    private val dirConfig: DirConfig,
    private val data: SourceDownRet,
    private val stat: TaskStat? = null
) : ICloudStepTask<SourceDownRet, Pair<Boolean, String>> {

    private var isInitializing = AtomicBoolean(false)
    /**
     * Throws on first access if the SourceDownRet carries no updateConfig.
     */
    private val configItem: ConfigData by lazy { data.updateConfig!! }
    private fun databasePath() =
        dirConfig.filePath(configItem.configId, configItem.configVersion, configItem.configType)

    private fun decompress(ret: SourceDownRet): File? {
        if (ret.isDataValid()) {
            // 解压步骤
            stat?.setStep(2)
            // This is true only when no earlier call on this instance left the flag set. Because
            // the flag belongs to the instance, the shortcut below applies only to repeat runs of
            // this same task.
            val innerFlag = isInitializing.compareAndSet(false, true)
            val databaseFile = File(databasePath())

            // An existing database is kept as it is, and the now unneeded temp file is removed.
            if (!innerFlag && databaseFile.exists()) {
                File(ret.tempConfigFile).takeIf { it.exists() }?.delete()
                return databaseFile
            }

            // Parent directories are created so the sink can open a new file.
            databaseFile.parentFile?.takeIf { !it.exists() }?.mkdirs()
            try {
                val sink = databaseFile.toSink()
                    .toBuffer()
                try {
                    val source = File(ret.tempConfigFile!!).toSource().toGzip()
                    try {
                        sink.writeAll(source)
                        sink.flush()
                    } finally {
                        source.close()
                    }
                } finally {
                    sink.close()
                }
                // The temp file is deleted only after a full copy; on an exception it stays, the
                // partial database is deleted and null is returned.
                File(ret.tempConfigFile).delete()
            } catch (ex: Exception) {
                // The partial database is removed because the flag stays set. A later run would
                // otherwise find the file and take the shortcut above.
                databaseFile.takeIf { it.exists() }?.delete()
                stat?.onException(ex)
                return null
            }
            return databaseFile
        }
        return null
    }

    private fun onConfigure(file: File): Boolean {
        if (file.exists()) {
            stat?.setStep(3)
            try {
                file.setWritable(true)
                // Opening read-only checks that the file is a usable SQLite database without
                // changing it. An SQLException counts as failure.
                val db = SQLiteDatabase.openDatabase(
                    file.absolutePath,
                    null,
                    SQLiteDatabase.OPEN_READONLY
                )
                // The flag is cleared once opening succeeds, whether or not the database then
                // reports itself open.
                isInitializing.set(false)
                if (db.isOpen) {
                    db.close()
                    // 成功步骤
                    stat?.setStep(4, databasePath())
                    return true
                }
            } catch (e: SQLException) {
                stat?.onException(e)
                isInitializing.set(false)
            }
        }
        // A missing file returns false and leaves isInitializing set.
        return false
    }

    private val logic by lazy { DatabaseHandleLogic(this) }

    override fun configId() = configItem.configId
    fun enqueue(callback: Callback<Pair<Boolean, String>>) = logic.enqueue(callback)

    @Throws(IOException::class)
    fun execute() = logic.execute()

    /**
     * 解压并修改sqlite文件的读写权限，
     * 最后返回结果与这个文件的完整路径
     */
    override fun process(): Pair<Boolean, String> {
        // A null from decompress skips onConfigure and gives false.
        val dbFile = decompress(data)
        val dbFileResult = when (dbFile) {
            null -> false
            else -> onConfigure(dbFile)
        }
        return Pair(dbFileResult, databasePath())
    }
}
