/*
 * Turns an InputStream into a reply for a bridge Request, choosing the form from the request's
 * responseType parameter. dispatchByResponseType is the entry point. "file" saves the stream under
 * the app cache directory and replies with an internal URI; "text" and "json" read the stream as
 * text; "arraybuffer" copies it into a direct ByteBuffer wrapped as a UInt8Array. Every reply goes
 * through request.callback, which may be null, in which case nothing is sent. IOException and JSON
 * parse errors from the helpers reach the caller; they are not turned into callbacks.
 */
package app.core

import android.text.TextUtils
import android.util.Log
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.ByteBuffer
import org.brivirel.bridge.Request
import org.brivirel.bridge.Response
import org.brivirel.bridge.typedarrays.UInt8Array
import org.brivirel.common.utils.FileHelper
import org.brivirel.common.utils.FileUtils
import org.brivirel.render.jsruntime.serialize.JavaSerializeObject
import org.brivirel.render.jsruntime.serialize.SerializeObject
import org.json.JSONObject

private const val LOG_TAG = "ContentResolverTask"

private fun writeArrayBuffer(inputStream: InputStream, request: Request) {
    val serializeObject: SerializeObject = JavaSerializeObject()
    // toByteBuffer returns null on any read error, and this turns that into an IOException, so no
    // success callback is sent.
    val byteBuffer = toByteBuffer(inputStream) ?: throw IOException("read stream error")
    val uInt8Array = UInt8Array(byteBuffer)
    serializeObject.put("raw", uInt8Array)
    Log.d(LOG_TAG," streamToArrayBuffer: ${uInt8Array.byteBuffer?.capacity()} ~")
    request.callback?.callback(Response(Response.CODE_SUCCESS, serializeObject))
}

private fun saveStreamAsFile(inputStream: InputStream, request: Request): String {
    // With no fileName parameter, the name becomes the current time in milliseconds plus
    // "_provider", for example "12345_provider".
    val fileName =
        request.serializeParams.optString("fileName", "${System.currentTimeMillis()}_provider")
    Log.d(LOG_TAG," fileName ${fileName}")
    val cacheDir = request.applicationContext.cacheDir
    val dir = File(cacheDir, fileName)
    // Rejects names such as "../x" that resolve outside the cache directory, before anything is
    // deleted or written.
    if (!isInsideDir(cacheDir, dir)) {
        throw IOException("invalid fileName: $fileName")
    }
    if (dir.exists() ) {
        Log.d(LOG_TAG,"delete older ${fileName}")
        dir.delete()
    }
    val file = FileHelper.generateAvailableFile(fileName, cacheDir)
    // The check is repeated on the file that generateAvailableFile actually returns.
    if (file == null || !isInsideDir(cacheDir, file)) {
        throw IOException("invalid fileName: $fileName")
    }
    if (FileUtils.saveToFile(inputStream, file)) {
        // An empty file reports a 301 callback and returns an empty string, so no second callback
        // is sent.
        if (file.length() == 0L) {
            Log.d(LOG_TAG," file ${file.absolutePath} length is 0")
            request.callback?.callback(Response(301, "${file.absolutePath} is empty"))
            file.deleteOnExit()
            return ""
        }
        val uri = request.applicationContext.getInternalUri(file)
        Log.d(LOG_TAG," uri ${uri}")
        return uri
    } else {
        throw IOException("save file error")
    }
}

private fun isInsideDir(base: File, target: File): Boolean {
    val basePath = base.canonicalPath
    val targetPath = target.canonicalPath
    // canonicalPath resolves ".." and symlinks. The appended separator makes base /c and target
    // /c/a.txt pass, while /c2/a.txt and /c itself fail.
    return targetPath.startsWith(basePath + File.separator)
}

private fun readJsonObject(inputStream: InputStream): JSONObject {
    val str = readText(inputStream)
    return JSONObject(str)
}

private fun readText(inputStream: InputStream)
    = InputStreamReader(inputStream).use { it.readText() }

fun toByteBuffer(stream: InputStream): ByteBuffer? {
    return try {
        val byteArrayOutputStream = ByteArrayOutputStream()
        // The stream is read four bytes at a time; a 10-byte stream takes reads of 4, 4 and 2
        // bytes, and then -1 ends the loop.
        val buffer = ByteArray(4)
        var read: Int
        while (true) {
            read = stream.read(buffer, 0, buffer.size)
            if (read == -1) break
            byteArrayOutputStream.write(buffer, 0, read)
        }
        val bytes = byteArrayOutputStream.toByteArray()
        // The collected bytes are copied into a direct buffer sized to exactly the stream length.
        val directBB = ByteBuffer.allocateDirect(bytes.size)
        directBB.put(bytes)
        directBB
    } catch (e: Exception) {
        e.stackTrace
        null
    }
}


fun dispatchByResponseType(request: Request, inputStream: InputStream) {
    val responseType = request.serializeParams.optString("responseType")
    // A missing or empty responseType gets a generic error reply, and the stream is never read.
    if (TextUtils.isEmpty(responseType)) {
        request.callback?.callback(Response(Response.CODE_GENERIC_ERROR, "responseType is null"))
        return
    }
    Log.d(LOG_TAG," responseType $responseType")

    when (responseType) {
        "file" -> {
            val uri = saveStreamAsFile(inputStream, request)
            if (uri.isNotEmpty()) {
                request.callback?.callback(Response(Response.CODE_SUCCESS, uri))
            }
        }
        "text" -> {
            request.callback?.callback(Response(Response.CODE_SUCCESS,
                readText(inputStream)))
        }
        "json" -> {
            request.callback?.callback(Response(Response.CODE_SUCCESS,
                readJsonObject(inputStream)))
        }
        "arraybuffer" -> {
            writeArrayBuffer(inputStream, request)
        }
        else -> {
            // An unknown type gets an error reply without reading the stream.
            request.callback?.callback(Response(Response.CODE_GENERIC_ERROR, "responseType $responseType is not supported"))
        }
    }

}
