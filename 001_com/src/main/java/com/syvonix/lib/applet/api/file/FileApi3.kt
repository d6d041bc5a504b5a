/*
 * Serves applet file-system events by forwarding each one, by name, to one of two handlers and
 * passing back what they produce. Callback events and returning events are split across the two
 * invoke overloads. Both handlers are created lazily, so a handler is only built once it receives
 * an event or, for the path-based one, an activity result. Activity results go only to the
 * path-based handler, which also receives chooseFile and openDocument.
 */
package com.syvonix.lib.applet.api.file

import android.content.Intent
import com.syvonix.lib.applet.api.SyncApi
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.log.FLog
import org.json.JSONObject

/**
 * Routes file events to two handlers: path-based operations to FileModuleHandler and
 * descriptor-style operations (open, read, write, stat, truncate) to FileApi2.
 */
class FileApi3(host: Host) : SyncApi(host.activity) {

    /**
     * Plain names go to the callback invoke and names ending in Sync go to the returning invoke.
     * removeSavedFile, getFileInfo, getSavedFileList, getSavedFileInfo, openDocument, chooseFile,
     * fileToBase64, readZipEntry and unzip exist only in callback form.
     */
    override fun apis(): Array<String> {
        return arrayOf(
            "saveFile", "removeSavedFile",
            "getFileInfo", "getSavedFileList", "getSavedFileInfo",
            "openDocument", "chooseFile", "fileToBase64",
            "writeFileSync", "writeFile",
            "readFileSync", "readFile",
            "access", "accessSync",
            "appendFile", "appendFileSync",
            "mkdir", "mkdirSync",
            "rmdir", "rmdirSync",
            "rename", "renameSync",
            "copyFile", "copyFileSync",
            "readdir", "readdirSync",
            "readZipEntry", "saveFileSync", "unlink", "unlinkSync", "unzip",

            "open", "openSync",
            "close", "closeSync",
            "stat", "statSync",
            "fstat", "fstatSync",
            "truncate", "truncateSync",
            "ftruncate", "ftruncateSync",
            "write", "writeSync",
            "read", "readSync"
        )
    }
    
    /**
     * Handles the path-based events and every activity result; it is built with the base context
     * and the host on first use.
     */
    private val fileModuleHandler: FileModuleHandler by lazy {
        FileModuleHandler(context, host)
    }
    /**
     * Handles the descriptor-style events. It is itself a FileApi2 API object built from the same
     * host, and this class only calls its methods.
     */
    private val fileDescriptorHandler: FileApi2 by lazy {
        FileApi2(host)
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        // Only the event name is logged, since the param may carry the file payload.
        FLog.d("FileModule", "invoke(async) event=$event")
        // Most handler methods receive the event name, but getSavedFileList gets only the
        // callback, and getSavedFileInfo, openDocument and fileToBase64 get only param and
        // callback. Any unmatched name is answered with onFail.
        when (event) {
            "saveFile" -> fileModuleHandler.saveFile(event, param, callback)
            "removeSavedFile" -> fileModuleHandler.removeSavedFile(event, param, callback)
            "getFileInfo" -> fileModuleHandler.getFileInfo(event, param, callback)
            "getSavedFileList" -> fileModuleHandler.getSavedFileList(callback)
            "getSavedFileInfo" -> fileModuleHandler.getSavedFileInfo(param, callback)
            "openDocument" -> fileModuleHandler.openDocument(param, callback)
            "chooseFile" -> fileModuleHandler.chooseFile(event, param, callback)
            "fileToBase64" -> fileModuleHandler.fileToBase64(param, callback)
            "writeFile" -> fileModuleHandler.writeFile(event, param, callback)
            "readFile" -> fileModuleHandler.readFile(event, param, callback)
            "access" -> fileModuleHandler.access(event, param, callback)
            "appendFile" -> fileModuleHandler.appendFile(event, param, callback)
            "mkdir" -> fileModuleHandler.mkdir(event, param, callback)
            "rmdir" -> fileModuleHandler.rmdir(event, param, callback)
            "rename" -> fileModuleHandler.rename(event, param, callback)
            "copyFile" -> fileModuleHandler.copyFile(event, param, callback)
            "readdir" -> fileModuleHandler.readdir(event, param, callback)
            "readZipEntry" -> fileModuleHandler.readZipEntry(event, param, callback)
            "unlink" -> fileModuleHandler.unlink(event, param, callback)
            "unzip" -> fileModuleHandler.unzip(event, param, callback)

            "open" -> fileDescriptorHandler.open(event, param, callback)
            "close" -> fileDescriptorHandler.close(event, param, callback)
            "fstat" -> fileDescriptorHandler.fstat(event, param, callback)
            "stat" -> fileDescriptorHandler.stat(event, param, callback)
            "truncate" -> fileDescriptorHandler.truncate(event, param, callback)
            "ftruncate" -> fileDescriptorHandler.ftruncate(event, param, callback)
            "write" -> fileDescriptorHandler.write(event, param, callback)
            "read" -> fileDescriptorHandler.read(event, param, callback)

            else -> callback.onFail()
        }
    }

    /**
     * Each handler's string is returned directly. An unmatched name gives an empty string rather
     * than null, because this override's return type is a non-null String.
     */
    override fun invoke(event: String, param: JSONObject): String {
        FLog.d("FileModule", "invoke(sync) event=$event")
        return when (event) {
            "writeFileSync" -> fileModuleHandler.writeFileSync(event, param)
            "readFileSync" -> fileModuleHandler.readFileSync(event, param)
            "accessSync" -> fileModuleHandler.accessSync(event, param)
            "appendFileSync" -> fileModuleHandler.appendFileSync(event, param)
            "mkdirSync" -> fileModuleHandler.mkdirSync(event, param)
            "rmdirSync" -> fileModuleHandler.rmdirSync(event, param)
            "renameSync" -> fileModuleHandler.renameSync(event, param)
            "copyFileSync" -> fileModuleHandler.copyFileSync(event, param)
            "readdirSync" -> fileModuleHandler.readdirSync(event, param)
            "saveFileSync" -> fileModuleHandler.saveFileSync(event, param)
            "unlinkSync" -> fileModuleHandler.unlinkSync(event, param)

            "openSync" -> fileDescriptorHandler.openSync(event, param)
            "closeSync" -> fileDescriptorHandler.closeSync(event, param)
            "fstatSync" -> fileDescriptorHandler.fstatSync(event, param)
            "statSync" -> fileDescriptorHandler.statSync(event, param)
            "truncateSync" -> fileDescriptorHandler.truncateSync(event, param)
            "ftruncateSync" -> fileDescriptorHandler.ftruncateSync(event, param)
            "writeSync" -> fileDescriptorHandler.writeSync(event, param)
            "readSync" -> fileDescriptorHandler.readSync(event, param)

            else -> ""
        }
    }

    /**
     * Each activity result reaching this API is passed to the path-based handler with the same
     * callback, which creates that handler if no file event has run yet. The descriptor handler
     * never sees results.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, callback: ICallback) {
        fileModuleHandler.onActivityResult(requestCode, resultCode, data, callback)
    }
}
