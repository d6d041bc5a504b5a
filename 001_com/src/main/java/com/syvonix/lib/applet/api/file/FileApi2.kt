/*
 * Provides a descriptor-based file API where callers open a virtual path, get back a random string
 * fd, and then read, write, fstat, ftruncate or close through that fd; stat and truncate work on a
 * path directly. Each public operation comes as a callback form and a Sync form. Both call the
 * same private worker, which returns a Pair of success flag and JSON result: the callback form
 * routes it to onSuccess or onFail, and the Sync form reshapes some keys into "data" and returns a
 * string. Virtual paths pass the PathPermissions prefix tests and are then mapped to local
 * absolute paths through host.appConfig. The fdMap is the shared state, so open must come before
 * any fd call, and close is what ends an fd.
 */
package com.syvonix.lib.applet.api.file

import android.system.Os
import android.util.Base64
import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.ExtJsonChecker
import com.syvonix.lib.applet.store.HexDecoder
import com.syvonix.lib.applet.utils.FinFileHelper
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.charset.Charset
import kotlin.random.Random
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds the host, whose activity and appConfig turn virtual paths into local files and locate
 * package contents for stat.
 */
class FileApi2(private val host: Host) {

    /**
     * Accepts exactly these twelve flag strings; any other value, such as "rw", makes openFile
     * fail with "invalid flag" before the disk is touched.
     */
    private fun isValidFlag(flag: String): Boolean {
        return when (flag) {
            "a", "r", "w", "a+", "as", "ax", "r+", "w+", "wx", "as+", "ax+", "wx+" -> true
            else -> false
        }
    }

    /**
     * Used only by writeFile's fallback branch, since base64, binary and hex are handled before
     * it. The first four names go through Charset.forName, the UCS-2 aliases map to UTF-16LE, and
     * anything else, including an empty string, returns null, which writeFile reports as an
     * invalid coding.
     */
    private fun toCharset(encoding: String): Charset? {
        return when (encoding) {
            "ascii", "latin1", "utf-8", "utf8" -> Charset.forName(encoding)
            "ucs-2", "ucs2", "utf-16le", "utf16le" -> Charsets.UTF_16LE
            else -> null
        }
    }

    /**
     * One entry per open fd. It keeps the open flag, the local path resolved at open time and the
     * virtual path that permission checks run against. The RandomAccessFile is opened when the
     * handle is built, so "r" needs an existing file (openFile checks this), while "rw" mode
     * creates a missing one.
     */
    inner class FileHandle(val flag: String, val localPath: String, val finFilePath: String) {
        /**
         * A directory gets no RandomAccessFile. Later read and write calls reach it through ?., so
         * no I/O happens. The else branch only matches strings that isValidFlag already rejects.
         */
        val file: RandomAccessFile? = if (File(localPath).isDirectory) {
            null
        } else when (flag) {
            "r" -> RandomAccessFile(localPath, "r")
            "a", "a+", "as", "as+", "ax", "ax+", "r+", "w", "w+", "wx", "wx+" -> RandomAccessFile(localPath, "rw")
            else -> RandomAccessFile(localPath, "r")
        }
    }

    /**
     * Every caller treats the empty string from a null mapping as refusal or "no such file".
     */
    private fun resolveLocalPath(filePath: String): String {
        return host.appConfig.getLocalFileAbsolutePath(host.activity, filePath) ?: ""
    }

    /**
     * Each callback entry point below follows this shape: run the worker once, then send its JSON
     * to onSuccess or onFail depending on the Boolean.
     */
    fun open(event: String, param: JSONObject, callback: ICallback) {
        val result = openFile(event, param)
        if (result.first) {
            callback.onSuccess(result.second)
        } else {
            callback.onFail(result.second)
        }
    }

    /**
     * Renames "fd" to "data" in place, so {"errMsg":…,"fd":"k3…"} becomes
     * {"errMsg":…,"data":"k3…"}. A failure has no fd and passes through unchanged.
     */
    fun openSync(event: String, param: JSONObject): String {
        val result = openFile(event, param)
        val data = result.second
        if (data.has("fd")) {
            data.put("data", data.optString("fd"))
            data.remove("fd")
        }
        return result.second.toString()
    }

    fun read(event: String, param: JSONObject, callback: ICallback) {
        val result = readFile(event, param)
        if (result.first) {
            callback.onSuccess(result.second)
        } else {
            callback.onFail(result.second)
        }
    }

    /**
     * Builds a fresh object holding only errMsg, plus "data" with bytesRead and base64 when the
     * read produced them. A failed read therefore returns just errMsg.
     */
    fun readSync(event: String, param: JSONObject): String {
        val result = readFile(event, param)
        val desc = result.second
        val data = JSONObject()
        data.put("errMsg", desc.opt("errMsg"))
        val subData = JSONObject()
        if (desc.has("bytesRead")) {
            subData.put("bytesRead", desc.opt("bytesRead"))
        }
        if (desc.has("bytesRead")) {
            subData.put("base64", desc.opt("base64"))
        }
        // "data" is attached only when subData received at least one entry.
        if (!ExtJsonChecker.isEmpty(subData)) {
            data.put("data", subData)
        }
        return data.toString()
    }

    fun stat(event: String, param: JSONObject, callback: ICallback) {
        val result = statFile(event, param)
        if (result.first) {
            callback.onSuccess(result.second)
        } else {
            callback.onFail(result.second)
        }
    }

    /**
     * Moves "stats" to "data" whether it holds one stats object or the recursive array built by
     * statFile.
     */
    fun statSync(event: String, param: JSONObject): String {
        val result = statFile(event, param)
        val desc = result.second;
        if (desc.has("stats")) {
            desc.put("data", desc.opt("stats"))
            desc.remove("stats")
        }
        return result.second.toString()
    }

    fun truncate(event: String, param: JSONObject, callback: ICallback) {
        val result = truncateFile(event, param)
        if (result.first) {
            callback.onSuccess(result.second)
        } else {
            callback.onFail(result.second)
        }
    }

    /**
     * Returns the worker's JSON unchanged, because truncate has no payload beyond errMsg.
     */
    fun truncateSync(event: String, param: JSONObject): String {
        return truncateFile(event, param).second.toString()
    }

    fun write(event: String, param: JSONObject, callback: ICallback) {
        val result = writeFile(event, param)
        if (result.first) {
            callback.onSuccess(result.second)
        } else {
            callback.onFail(result.second)
        }
    }

    /**
     * Splits errMsg from the rest of the worker result by removing it from desc. A success becomes
     * {"errMsg":…,"data":{"bytesWritten":5}}, and a failure carries only errMsg.
     */
    fun writeSync(event: String, param: JSONObject): String {
        val desc = writeFile(event, param).second
        val data = JSONObject()
        data.put("errMsg", desc.opt("errMsg"))
        desc.remove("errMsg")
        if (!ExtJsonChecker.isEmpty(desc)) {
            data.put("data", desc)
        }
        return data.toString()
    }

    fun ftruncate(event: String, param: JSONObject, callback: ICallback) {
        val result = ftruncateFd(event, param)
        if (result.first) {
            callback.onSuccess(result.second)
        } else {
            callback.onFail(result.second)
        }
    }

    /**
     * No key renaming is needed, because ftruncate returns nothing besides errMsg.
     */
    fun ftruncateSync(event: String, param: JSONObject): String {
        return ftruncateFd(event, param).second.toString()
    }

    /**
     * Returns closeFile's JSON directly. A second close of the same fd reports "bad file
     * descriptor".
     */
    fun closeSync(event: String, param: JSONObject): String {
        return closeFile(event, param).second.toString()
    }

    fun close(event: String, param: JSONObject, callback: ICallback) {
        val result = closeFile(event, param)
        if (result.first) {
            callback.onSuccess(result.second)
        } else {
            callback.onFail(result.second)
        }
    }

    fun fstat(event: String, param: JSONObject, callback: ICallback) {
        val result = fstatFd(event, param)
        if(result.first){
            callback.onSuccess(result.second)
        }else{
            callback.onFail(result.second)
        }
    }

    /**
     * Same "stats" to "data" rename as statSync.
     */
    fun fstatSync(event: String, param: JSONObject): String {
        val result = fstatFd(event, param)
        val desc = result.second;
        if (desc.has("stats")) {
            desc.put("data", desc.opt("stats"))
            desc.remove("stats")
        }
        return result.second.toString()
    }


    /**
     * Maps fd strings to handles. openFile adds the only entries and closeFile removes the only
     * entries, so a handle that is never closed keeps its RandomAccessFile open for the life of
     * this object.
     */
    private val fdMap = HashMap<String, FileHandle>()

    /**
     * Builds a 16-character string by picking characters from the alphanumeric table. openFile
     * retries when the result already exists in fdMap.
     */
    private fun randomFd(): String {
        val nonceStr = StringBuilder()
        val stringArray = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
        for (i in 0..15) {
            nonceStr.append(stringArray[Random.nextInt(0, stringArray.length - 1)])
        }
        return nonceStr.toString()
    }

    /**
     * Unlike read, write and ftruncate, this accepts usr, temp and store paths. It stats the local
     * path stored at open time instead of resolving the virtual path again.
     */
    private fun fstatFd(event: String, param: JSONObject): Pair<Boolean, JSONObject> {
        val fd = param.optString("fd")
        val fileHandle = fdMap.get(fd)
        if (fileHandle != null) {
            val finFilePath = fileHandle.finFilePath
            if (!PathPermissions.isUsrPath(finFilePath)  && !PathPermissions.isTempPath(finFilePath) && !PathPermissions.isStorePath(finFilePath)) {
                return false to apiFail(event, "permission denied")
            }
            val result = apiOk(event)
            result.putOpt("stats", statInfo(fileHandle.localPath))
            return true to result
        } else {
            return false to apiFail(event, "bad file descriptor")
        }
    }

    /**
     * A missing "length" reads as 0 through optLong, so it truncates the file to empty. Read-only
     * "r" handles are refused and only usr paths are allowed. The virtual path is resolved again,
     * and a separate RandomAccessFile does the resize, so the handle's own file pointer is not
     * moved.
     */
    private fun ftruncateFd(event: String, param: JSONObject): Pair<Boolean, JSONObject> {
        val fd = param.optString("fd")
        val length = param.optLong("length")
        val fileHandle = fdMap.get(fd)
        if(fileHandle != null){
            if(length < 0){
                return false to apiFail(event, "illegal length \"$length\"")
            }
            if (fileHandle.flag == "r") {
                return false to apiFail(event, "operation not permitted, ftruncate")
            }
            val finFilePath = fileHandle.finFilePath
            if (!PathPermissions.isUsrPath(finFilePath)) {
                return false to apiFail(event, "permission denied, open $finFilePath")
            }
            val localPath = resolveLocalPath(finFilePath)
            if (localPath.isEmpty()) {
                return false to apiFail(event, "permission denied, open $finFilePath")
            }

            val file = File(localPath)
            val parentFile = file.parentFile
            if (parentFile == null || !parentFile.exists()) {
                return false to apiFail(event, "no such file or directory, open $finFilePath")
            }
            if(!file.exists()){
                return false to apiFail(event, "no such file or directory, open $finFilePath")
            }else if(file.isDirectory){
               return false to apiFail(event, "illegal operation on a directory, open \"$finFilePath\"")
            }else {
                try {
                    // setLength shrinks or extends the file. For example, length 10 on a 4-byte
                    // file grows it to 10 bytes, and RandomAccessFile leaves the contents of the
                    // added bytes unspecified.
                    RandomAccessFile(file, "rw").use { it.setLength(length) }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    // Only an IOException whose message carries the device-full text is turned
                    // into the storage-limit message; every other failure gets the generic
                    // apiFail.
                    if (ex is IOException && ex.message?.contains("No space left on device") == true) {
                        return false to apiFail(
                            event,
                            "the maximum size of the file storage limit is exceeded"
                        )
                    }
                    return false to apiFail(event)
                }
            }
            return true to apiOk(event)
        }else {
            return false to apiFail(event, "bad file descriptor")
        }
    }

    /**
     * The entry is removed before closing, so the fd stops working even if close throws. Directory
     * handles have no file and are simply dropped from the map.
     */
    private fun closeFile(event: String, param: JSONObject): Pair<Boolean, JSONObject> {
        val fd = param.optString("fd")
        val fileHandle = fdMap.remove(fd)
        if(fileHandle == null){
            return false to apiFail(event, "bad file descriptor")
        }else {
            try {
                fileHandle.file?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return true to apiOk(event)
    }

    /**
     * The checks run in this order: virtual prefix, flag validity, local resolution, existence of
     * the parent directory (directories are never created), flag-specific existence rules, and
     * finally fd allocation. The flag defaults to "r" when absent.
     */
    private fun openFile(event: String, param: JSONObject): Pair<Boolean, JSONObject> {
        val filePath = param.optString("filePath")
        val flag = param.optString("flag", "r")
        if (!PathPermissions.isUsrPath(filePath) && !PathPermissions.isTempPath(filePath) && !PathPermissions.isStorePath(filePath)) {
            return false to apiFail(event, "no such file or directory, open $filePath")
        }
        if (!isValidFlag(flag)) {
            return false to apiFail(event, "invalid flag \"$flag\"")
        }
        val localPath = resolveLocalPath(filePath)
        if (localPath.isEmpty()) {
            return false to apiFail(event, "no such file or directory, open $filePath")
        }
        val file = File(localPath)
        val parentFile = file.parentFile
        if (parentFile == null || !parentFile.exists()) {
            return false to apiFail(event, "no such file or directory, open $filePath")
        }
        // Append flags create a missing file, "r"/"r+" require an existing one, "w"/"w+" empty an
        // existing one, and the x variants refuse an existing file. Any missing file left for a
        // "w" or x flag is created when FileHandle opens it in "rw" mode.
        when (flag) {
            "a", "a+", "as", "as+" -> {
                if (!file.exists()) {
                    file.createNewFile()
                }
            }
            "r", "r+" -> {
                if (!file.exists()) {
                    return false to apiFail(event, "no such file or directory \"$filePath\"")
                }
            }
            "w", "w+" -> {
                if (file.exists()) {
                    // Writing an empty array cuts the file to zero length before the handle
                    // reopens it.
                    file.writeBytes(ByteArray(0))
                }
            }
            "ax", "wx", "ax+", "wx+" -> {
                if (file.exists()) {
                    return false to apiFail(event, "file already exists, open \"$filePath\"")
                }
            }
        }
        // The loop keeps drawing fds until it finds one not already in fdMap, so an existing
        // handle is never replaced.
        var fd = randomFd();
        while (fdMap.containsKey(fd)) {
            fd = randomFd()
        }
        // Building the FileHandle opens the file here. An exception thrown by that open is not
        // caught in openFile and leaves the map unchanged.
        fdMap[fd] = FileHandle(flag, localPath, filePath)
        val data = apiOk(event)
        data.put("fd", fd)
        return true to data

    }


    /**
     * Missing numbers default to 0. A zeroed buffer of arrayBufferLength bytes is allocated, up to
     * length bytes are read into it starting at offset, and the whole buffer goes back
     * base64-encoded so the caller can copy it into its own array. Only usr paths are readable,
     * even though open accepts temp and store paths.
     */
    private fun readFile(event: String, param: JSONObject): Pair<Boolean, JSONObject> {
        val fd = param.optString("fd")
        val arrayBufferLength = param.optInt("arrayBufferLength")

        val offset = param.optInt("offset")
        val length = param.optInt("length")
        val position = param.optLong("position")

        val fileHandle = fdMap.get(fd)
        if (fileHandle != null) {
            if (arrayBufferLength < 0) {
                return false to apiFail(event, "The value of \"arrayBufferLength\" is out of range.")
            }
            if (offset < 0) {
                return false to apiFail(event, "The value of \"offset\" is out of range.")
            }
            if (length < 0) {
                return false to apiFail(event, "The value of \"length\" is out of range.")
            }
            if (position < 0) {
                return false to apiFail(event, "The value of \"position\" is out of range.")
            }
            val filePath = fileHandle.finFilePath
            if (!PathPermissions.isUsrPath(filePath)) {
                return false to apiFail(event, "permission denied")
            }
            val localPath = resolveLocalPath(filePath)
            if (localPath.isEmpty()) {
                return false to apiFail(event, "permission denied")
            }

            val file = File(localPath)
            val parentFile = file.parentFile
            if (parentFile == null || !parentFile.exists()) {
                return false to apiFail(event, "no such file or directory, read $filePath")
            }
            if (file.isDirectory) {
                return false to apiFail(event, "illegal operation on a directory, read \"$filePath\"")
            }

            val currentFlag = fileHandle.flag
            // Readable flags are r, r+, a+, ax+, as+, w+ and wx+, which makes a, as, ax, w and wx
            // write-only.
            if (currentFlag != "a+" && currentFlag != "ax+" && currentFlag != "as+" && currentFlag != "r+" && currentFlag != "r" &&
                currentFlag != "w+" && currentFlag != "wx+"
            ) {
                return false to apiFail(event, "operation not permitted, read")
            }
            // The sum is taken in Long, so large Int values cannot wrap to a negative. For
            // example, arrayBufferLength 8, offset 4 and length 5 gives 9 > 8 and fails, while
            // offset 4 and length 4 passes.
            if (offset.toLong() + length > arrayBufferLength) {
                return false to apiFail(event, "The value of \"length\" or \"offset\" is out of range.")
            }
            val arrayBuffer = ByteArray(arrayBufferLength)

            try {
                val data = apiOk(event)
                val file = fileHandle.file
                // A zero length returns the untouched zero buffer and bytesRead 0 without moving
                // the file pointer.
                if(length == 0){
                    data.putOpt("bytesRead", 0)
                    data.putOpt("base64", Base64.encodeToString(arrayBuffer, Base64.NO_WRAP))
                } else {
                    // Seeking happens only when the "position" key exists. Without it, reading
                    // continues from the handle's current pointer, which earlier reads and writes
                    // on the same fd have advanced.
                    if (param.has("position") && file != null) {
                        file.seek(position)
                    }
                    // read can return fewer bytes than requested. End of file (-1) and a directory
                    // handle with no file are both reported as 0 bytes read.
                    val read = file?.read(arrayBuffer, offset, length) ?: -1
                    data.putOpt("bytesRead", if(read != -1) read else 0)
                    data.putOpt("base64", Base64.encodeToString(arrayBuffer, Base64.NO_WRAP))
                }
                return true to data
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        } else {
            return false to apiFail(event, "bad file descriptor")
        }
        // Reached only when the try block above threw.
        return false to apiFail(event)
    }

    /**
     * "recursive" is read as a string, so any non-empty value other than "false" or "null" counts
     * as true: "true" and "1" enable it, and a JSON false becomes "false". Package contents are
     * tried first. Only after that does the path go to local resolution, with no prefix check of
     * its own.
     */
    private fun statFile(event: String, param: JSONObject): Pair<Boolean, JSONObject> {
        val path = param.optString("path")
        var recursiveStr = param.optString("recursive", "")
        val recursive = recursiveStr != "false" && recursiveStr != "null" && recursiveStr.isNotEmpty();
        //小程序包
        val packageStats = packageStats(event, path, recursive)
        if (packageStats != null) {
            return true to packageStats
        }
        val localPath = resolveLocalPath(path)
        if (localPath.isEmpty()) {
            return false to apiFail(event, "permission denied, open $path")
        }
        val file = File(localPath)
        if (file.exists()) {
            val result = apiOk(event)
            // The root directory itself comes first under path "/", followed by listStats entries
            // whose paths are relative to localPath.
            if (recursive && file.isDirectory) {
                val jsonArray = JSONArray()
                val item = JSONObject()
                item.put("path", "/")
                item.put("stats", statInfo(localPath))
                jsonArray.put(item)
                val listStats = listStats(file, localPath)
                for (i in 0 until listStats.length()) {
                    jsonArray.put(listStats[i])
                }
                result.putOpt("stats", jsonArray)
            } else {
                result.putOpt("stats", statInfo(localPath))
            }
            return true to result
        } else {
            return false to apiFail(event, "no such file or directory $path")
        }
    }

    /**
     * Does the same length, usr-only, existence and directory checks as ftruncateFd, but works by
     * path and needs no open fd. A missing length also truncates to 0.
     */
    private fun truncateFile(event: String, param: JSONObject): Pair<Boolean, JSONObject> {
        val filePath = param.optString("filePath")
        val length = param.optLong("length")
        if(length < 0){
            return false to apiFail(event, "illegal length \"$length\"")
        }
        if (!PathPermissions.isUsrPath(filePath)) {
            return false to apiFail(event, "permission denied, open $filePath")
        }
        val localPath = resolveLocalPath(filePath)
        if (localPath.isEmpty()) {
            return false to apiFail(event, "permission denied, open $filePath")
        }
        val file = File(localPath)
        val parentFile = file.parentFile
        if (parentFile == null || !parentFile.exists()) {
            return false to apiFail(event, "no such file or directory, open $filePath")
        }
        if(!file.exists()){
            return false to apiFail(event, "no such file or directory, open $filePath")
        }else if(file.isDirectory){
            return false to apiFail(event, "illegal operation on a directory, open \"$filePath\"")
        }else {
            try {
                RandomAccessFile(file, "rw").use { it.setLength(length) }
            } catch (ex: Exception) {
                ex.printStackTrace()
                if (ex is IOException && ex.message?.contains("No space left on device") == true) {
                    return false to apiFail(
                        event,
                        "the maximum size of the file storage limit is exceeded"
                    )
                }
                return false to apiFail(event)
            }
        }
        return true to apiOk(event)
    }

    /**
     * Only the binary encoding uses offset and length. position applies only when its key is
     * present and the flag does not start with "a". Decoding happens before the "r" flag check, so
     * a bad encoding on a read-only handle reports the coding error first.
     */
    private fun writeFile(event: String, param: JSONObject): Pair<Boolean, JSONObject> {
        val fd = param.optString("fd")
        val data = param.optString("data")
        val offset = param.optLong("offset")
        val length = param.optLong("length")
        val encoding = param.optString("encoding")
        val position = param.optLong("position")
        var fileHandle = fdMap.get(fd)
        if (fileHandle != null) {
            if (offset < 0) {
                return false to apiFail(event, "The value of \"offset\" is out of range.")
            }
            if (length < 0) {
                return false to apiFail(event, "The value of \"length\" is out of range.")
            }
            if (position < 0) {
                return false to apiFail(event, "The value of \"position\" is out of range.")
            }
            val filePath = fileHandle.finFilePath
            if (!PathPermissions.isUsrPath(filePath)) {
                return false to apiFail(event, "permission denied")
            }
            val localPath = resolveLocalPath(filePath)
            if (localPath.isEmpty()) {
                return false to apiFail(event, "permission denied")
            }
            val file = File(localPath)
            val parentFile = file.parentFile
            if (parentFile == null || !parentFile.exists()) {
                return false to apiFail(event, "no such file or directory, write $filePath")
            }
            if (file.isDirectory) {
                return false to apiFail(event, "illegal operation on a directory, write \"$filePath\"")
            }
            val sourceArray: ByteArray
            // An absent encoding reaches toCharset as "" and fails as an invalid coding. "binary"
            // expects base64 text just like "base64" does, but then slices the decoded bytes.
            when (encoding) {
                "base64" -> {
                    sourceArray = Base64.decode(data, Base64.NO_WRAP)
                }
                "binary" -> {
                    val byteArray = Base64.decode(data, Base64.NO_WRAP)
                    // Take 10 decoded bytes with offset 2 and length 5: bytes 2 through 6 are
                    // written. Length 0 writes from offset to the end. An offset of 10 or more
                    // fails, and so does any empty decoded input, because 0 <= offset always
                    // holds.
                    if (byteArray.size <= offset) {
                        return false to apiFail(event, "the value of \"offset\" is out of range")
                    }
                    if(length > 0){
                        if(byteArray.size - offset < length){
                            return false to apiFail(event, "the value of \"length\" is out of range")
                        } else {
                            sourceArray = byteArray.drop(offset.toInt()).take(length.toInt()).toByteArray()
                        }
                    } else {
                        sourceArray = byteArray.drop(offset.toInt()).toByteArray()
                    }
                }
                "hex" -> {
                    sourceArray = HexDecoder.decode(data)
                }
                else -> {
                    val charset = toCharset(encoding)
                    if (charset == null) {
                        return false to apiFail(event, "invalid coding $encoding")
                    } else {
                        sourceArray = data.toByteArray(charset)
                    }
                }
            }

            // Checked here, after decoding, so read-only handles never reach the seek and write
            // below.
            if (fileHandle.flag == "r") {
                return false to apiFail(event, "operation not permitted, write")
            }

            try {
                val randomAccessFile = fileHandle.file
                // Append flags seek to the file's current on-disk length before every write and
                // ignore position. For example, a 100-byte file receives the new bytes starting at
                // offset 100.
                if (fileHandle.flag.startsWith("a")) {
                    if(randomAccessFile != null){
                        randomAccessFile.seek(file.length())
                    }
                }else if (param.has("position")) {
                    if(randomAccessFile != null){
                        randomAccessFile.seek(position)
                    }
                }
                randomAccessFile?.write(sourceArray)
                val data = apiOk(event)
                // bytesWritten reports the size of the decoded array.
                data.putOpt("bytesWritten", sourceArray.size)
                return true to data
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        } else {
            return false to apiFail(event, "bad file descriptor")
        }
        return false to apiFail(event)
    }

    /**
     * Takes mode, size and times from Os.stat, where StructStat times are in seconds, and
     * isFile/isDirectory from java.io.File. If stat throws, the exception is logged and an empty
     * object is returned instead of a failure.
     */
    private fun statInfo(path: String): JSONObject {
        val stats = JSONObject()
        try {
            val st = Os.stat(path)
            stats.putOpt("mode", st.st_mode)
            stats.putOpt("size", st.st_size)
            stats.putOpt("lastAccessedTime", st.st_atime)
            stats.putOpt("lastModifiedTime", st.st_mtime)
            val file = File(path)
            stats.putOpt("isFile", file.isFile)
            stats.putOpt("isDirectory", file.isDirectory)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return stats
    }

    /**
     * Answers stat for paths inside the app package. It returns null when the path does not
     * resolve to a package file or anything throws, which sends statFile on to the local
     * filesystem. A "files" key in the package JSON marks a directory. Timestamps come from the
     * native package file's lastModified in milliseconds divided by 1000, so 1500 ms becomes 1.
     */
    private fun packageStats(event: String, finPath: String, recursive: Boolean): JSONObject? {
        try {
            val json = FinFileHelper.getPackageJson(host, finPath)
            val p = FinFileHelper.getFinPackagePath(host.activity, finPath, host.appConfig)
            if (p != null) {
                val dirPath = FinFileHelper.getNativePackageFile(host, p)
                if (dirPath != null) {
                    val file: File = File(dirPath)
                    val time: Long = file.lastModified() / 1000
                    val result = apiOk(event)
                    val packageJson = JSONObject(json)
                    if (packageJson.has("files")) {
                        // The recursive form delegates the whole listing to FileStatsBuilder using
                        // the same timestamp. The non-recursive form returns fixed directory stats
                        // for the entry itself.
                        if (recursive) {
                            result.putOpt("stats", FileStatsBuilder.buildStats(packageJson, time));
                        } else {
                            val stats = JSONObject()
                            stats.putOpt("mode", 16676)
                            stats.putOpt("size", 0)
                            stats.putOpt("lastAccessedTime", time)
                            stats.putOpt("lastModifiedTime", time)
                            stats.putOpt("isFile", false)
                            stats.putOpt("isDirectory", true)
                            result.putOpt("stats", stats)
                        }
                    } else {
                        // An entry without "files" is reported as a file whose size is taken from
                        // the package JSON's "size" value.
                        val stats = JSONObject()
                        stats.putOpt("mode", 33060)
                        stats.putOpt("size", packageJson.opt("size"))
                        stats.putOpt("lastAccessedTime", time)
                        stats.putOpt("lastModifiedTime", time)
                        stats.putOpt("isFile", true)
                        stats.putOpt("isDirectory", false)
                        result.putOpt("stats", stats)
                    }
                    return result
                }
            }
            return null
        } catch (e: java.lang.Exception) {
            return null
        }
    }


    /**
     * Walks depth-first. Each subdirectory adds its own entry and then its children; each regular
     * file adds one entry at the leaf. The directory passed in at the top adds no entry for
     * itself, which is why statFile inserts "/" separately. When listFiles returns null, the
     * result is an empty array.
     */
    private fun listStats(dir: File, parent: String): JSONArray {
        val jsonArray = JSONArray()
        if (dir.isDirectory) {
            val files = dir.listFiles() ?: return jsonArray
            for (file in files) {
                if (file.isDirectory) {
                    val dirItem = JSONObject()
                    // Relative paths drop parent plus the separator: parent "/d/x" and file
                    // "/d/x/a/b.txt" give "a/b.txt".
                    dirItem.putOpt("path", file.absolutePath.substring(parent.length + 1))
                    dirItem.putOpt("stats", statInfo(file.absolutePath))
                    jsonArray.put(dirItem)
                }
                val listStats = listStats(file, parent)
                for (i in 0 until listStats.length()) {
                    jsonArray.put(listStats[i])
                }
            }
        } else {
            val item = JSONObject()
            val s = dir.absolutePath.substring(parent.length + 1)
            item.putOpt("path", s)
            item.putOpt("stats", statInfo(dir.absolutePath))
            jsonArray.put(item)
        }
        return jsonArray
    }

    companion object PathPermissions {

        fun isUsrPath(path: String): Boolean {
            if (path == "finfile://usr" || path.startsWith("finfile://usr/")) {
                return true
            }
            return false
        }

        fun isTempPath(path: String): Boolean {
            if (path == "finfile://temp" || path.startsWith("finfile://temp/") || path.startsWith("finfile://tmp_")) {
                return true
            }
            return false
        }

        fun isStorePath(path: String): Boolean {
            if (path == "finfile://store" || path.startsWith("finfile://store/") || path.startsWith("finfile://store_")) {
                return true
            }
            return false
        }
    }
}
