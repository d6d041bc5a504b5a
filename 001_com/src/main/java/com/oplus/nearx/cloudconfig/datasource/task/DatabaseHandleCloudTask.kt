/*
 * Unpacks a downloaded gzip payload into a database file, checks that SQLite can open it, and
 * reports a success flag together with the target path. process runs decompress and then
 * onConfigure on the resulting file. execute and enqueue delegate to a CloudLogic that is built
 * lazily around this task. The per-instance isInitializing flag spans both steps: decompress
 * claims it and onConfigure releases it after the open attempt. stat moves to step 2 before
 * unpacking, to step 3 before opening, and to step 4 with the path on success.
 */
package com.oplus.nearx.cloudconfig.datasource.task

import android.database.sqlite.SQLiteDatabase
import com.oplus.nearx.cloudconfig.api.Callback
import com.oplus.nearx.cloudconfig.api.ICloudStepTask
import com.oplus.nearx.cloudconfig.bean.ConfigData
import com.oplus.nearx.cloudconfig.bean.toBuffer
import com.oplus.nearx.cloudconfig.bean.toGzip
import com.oplus.nearx.cloudconfig.bean.toSink
import com.oplus.nearx.cloudconfig.bean.toSource
import com.oplus.nearx.cloudconfig.datasource.DirConfig
import com.oplus.nearx.cloudconfig.stat.TaskStat
import java.io.File
import java.io.IOException
import android.database.SQLException
import java.util.concurrent.atomic.AtomicBoolean

internal class DatabaseHandleCloudTask(
        private val dirConfig: DirConfig,
        private val data: SourceDownRet,
        private val stat: TaskStat? = null
) : ICloudStepTask<SourceDownRet, Pair<Boolean, String>> {

    private val configItem: ConfigData? by lazy {
        data.updateConfig
    }

    private fun databasePath(): String {
        // With no config, the fallbacks are an empty id, version -1 and type 0, so a path is still
        // built instead of failing.
        val configId = configItem?.configId ?: ""
        val configVersion = configItem?.configVersion ?: -1
        val configType = configItem?.configType ?: 0
        return dirConfig.filePath(configId, configVersion, configType)
    }

    private fun decompress(inData: SourceDownRet): File? {
        // Invalid download data yields null, which process turns into (false, path).
        if (!inData.run { isDataValid }) {
            return null
        }
        stat?.setStep(2)

        // Only the caller that changes the flag from false to true gets true here; any later
        // caller gets false.
        val isFirst = isInitializing.compareAndSet(false, true)
        val databaseFile = File(databasePath())
        // Another task is already unpacking and the database exists: only drop the temp file
        if (!isFirst && databaseFile.exists()) {
            val f = File(inData.tempConfigFile.orEmpty())
            if (f.exists()) f.delete()
            return databaseFile
        }
        // The parent directories are created first so that the sink can open the file inside them.
        databaseFile.parentFile?.let { dir ->
            if (!dir.exists()) {
                dir.mkdirs()
            }
        }
        try {
            // The nested finally blocks close the gzip source first and then the sink, even when
            // writeAll throws.
            val sink = databaseFile.toSink().toBuffer()
            try {
                val source = File(inData.tempConfigFile.orEmpty()).toSource().toGzip()
                try {
                    sink.writeAll(source)
                    sink.flush()
                } finally {
                    source.close()
                }
            } finally {
                sink.close()
            }
            // The temp file is deleted only after the whole payload has been written and flushed.
            File(inData.tempConfigFile.orEmpty()).delete()
            return databaseFile
        } catch (e: Exception) {
            // A partly written database is deleted so that a later call does not find it and skip
            // unpacking through the exists check above.
            databaseFile.takeIf { it.exists() }?.delete()
            stat?.onException(e)
            return null
        }
    }

    private fun onConfigure(databaseFile: File): Boolean {
        if (!databaseFile.exists()) {
            return false
        }
        stat?.setStep(3)
        try {
            databaseFile.setWritable(true)
            // The file is opened read-only only to prove that it is a readable database, and it is
            // closed again straight away.
            val database = SQLiteDatabase.openDatabase(databaseFile.absolutePath, null, SQLiteDatabase.OPEN_READONLY)
            // The flag is released as soon as the open call returns, before isOpen is checked.
            isInitializing.set(false)
            if (database.isOpen) {
                database.close()
                stat?.setStep(4, databasePath())
                return true
            }
        } catch (e: SQLException) {
            stat?.onException(e)
            // On SQLException the flag is also released and false is returned; other exception
            // types are not caught here.
            isInitializing.set(false)
        }
        return false
    }

    override fun process(): Pair<Boolean, String> {
        // Example: if decompress fails it returns null, so the result is (false, path); otherwise
        // the flag is whatever onConfigure returned.
        return decompress(data)?.let {
            file -> onConfigure(file)
        }.let { b ->
            Pair(b ?: false, databasePath())
        }
    }

    override fun configId(): String {
        return configItem?.configId.orEmpty()
    }

    private val logic by lazy {
        CloudLogic(this)
    }

    @Throws(IOException::class)
    fun execute(): Pair<Boolean, String> {
        return logic.execute()
    }

    /**
     * The flag belongs to this instance, so it only coordinates calls made on the same task
     * object.
     */
    private var isInitializing: AtomicBoolean = AtomicBoolean(false)

    fun enqueue(callback: Callback<Pair<Boolean, String>>) {
        logic.enqueue(callback)
    }

}
