@file:JvmName("CloudConfigUtil")

package com.heytap.nearx.tangramconfig.util

import android.content.Context
import android.os.Build
import android.os.Looper
import app.core.TrackLogger
import com.heytap.nearx.tangramconfig.Env
import com.heytap.nearx.tangramconfig.device.DeviceInfo
import com.heytap.nearx.tangramconfig.stat.TaskStat
import java.io.File
import java.lang.reflect.GenericArrayType
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType
import java.security.MessageDigest
import java.util.zip.ZipInputStream

fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

fun Context.isConnectNet(): Boolean = DeviceInfo.getNetworkType(this) != DeviceInfo.NETWORK_UNKNOWN

/**
 * The device-protected storage context on N and later, so configs can be read before the user
 * unlocks; null before N, where the caller keeps its own context.
 */
fun getStorageContext(context: Context): Context? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        val appContext = context.applicationContext ?: context
        if (appContext.isDeviceProtectedStorage) appContext else appContext.createDeviceProtectedStorageContext()
    } else {
        null
    }
}

/**
 * A wrong setting is an error in a debug environment and only a warning in release.
 */
fun configError(message: String, apiEnv: Env, logger: TrackLogger) {
    if (apiEnv.isDebug()) {
        throw IllegalArgumentException(message)
    } else {
        logger.e("ConfigError", message)
    }
}

fun md5(file: File): String = file.inputStream().use { input ->
    val digest = MessageDigest.getInstance("MD5")
    val buffer = ByteArray(8192)
    while (true) {
        val read = input.read(buffer)
        if (read < 0) break
        digest.update(buffer, 0, read)
    }
    digest.digest().toHex()
}

fun String.md5(): String = MessageDigest.getInstance("MD5").digest(toByteArray()).toHex()

private fun ByteArray.toHex(): String = joinToString("") { "%02x".format(it) }

/**
 * Extracts [zipFile] into [destDir]. Entries that would land outside the directory are refused.
 */
fun unzip(zipFile: File, destDir: File, stat: TaskStat?): Boolean {
    return try {
        if (!destDir.exists()) destDir.mkdirs()
        val root = destDir.canonicalPath + File.separator
        ZipInputStream(zipFile.inputStream().buffered()).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                val out = File(destDir, entry.name)
                if (!out.canonicalPath.startsWith(root)) throw SecurityException("bad zip entry ${entry.name}")
                if (entry.isDirectory) {
                    out.mkdirs()
                } else {
                    out.parentFile?.mkdirs()
                    out.outputStream().use { zip.copyTo(it) }
                }
                entry = zip.nextEntry
            }
        }
        true
    } catch (e: Exception) {
        stat?.onException(e)
        false
    }
}

private val HOST_PATTERN = Regex("(https?://)([^/:?#]+)")
private val IP_PATTERN = Regex("(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})")
private val ID_PATTERN = Regex("(imei|duid|ouid|guid)(\\s*[=:]\\s*)([^,}\\s]+)", RegexOption.IGNORE_CASE)

private fun maskMiddle(value: String): String {
    if (value.length <= 4) return "****"
    return value.substring(0, 2) + "*".repeat(value.length - 4) + value.substring(value.length - 2)
}

/**
 * The text of [this] with every URL host partly masked, for logs.
 */
fun Any?.printHostDesensitize(): String =
    HOST_PATTERN.replace(this.toString()) { it.groupValues[1] + maskMiddle(it.groupValues[2]) }

@JvmName("printHostDesensitizeOf")
fun printHostDesensitize(any: Any?): String = any.printHostDesensitize()

/**
 * The text with the two middle parts of every IPv4 address masked, for logs.
 */
fun printIPAddrDesensitize(any: Any?): String =
    IP_PATTERN.replace(any.toString()) { "${it.groupValues[1]}.*.*.${it.groupValues[4]}" }

/**
 * The text with device ids masked, for logs.
 */
fun printDesensitize(any: Any?): String =
    ID_PATTERN.replace(any.toString()) { it.groupValues[1] + it.groupValues[2] + maskMiddle(it.groupValues[3]) }

fun <T> validateServiceInterface(service: Class<T>) {
    require(service.isInterface) { "API declarations must be interfaces." }
    require(service.interfaces.isEmpty()) { "API interfaces must not extend other interfaces." }
}

fun Method.methodError(message: String, vararg args: Any): RuntimeException =
    methodError(this, null, message, *args)

fun methodError(method: Method, cause: Throwable?, message: String, vararg args: Any): RuntimeException {
    val text = (if (args.isEmpty()) message else String.format(message, *args)) +
        "\n    for method " + method.declaringClass.simpleName + "." + method.name
    return IllegalArgumentException(text, cause)
}

fun Method.parameterError(p: Int, message: String, vararg args: Any): RuntimeException =
    methodError(this, null, "$message (parameter #${p + 1})", *args)

@JvmName("parameterErrorOf")
fun parameterError(method: Method, p: Int, message: String, vararg args: Any): RuntimeException =
    method.parameterError(p, message, *args)

fun Type.getRawType(): Class<*> {
    return when (this) {
        is Class<*> -> this
        is ParameterizedType -> rawType as Class<*>
        is GenericArrayType -> java.lang.reflect.Array.newInstance(genericComponentType.getRawType(), 0).javaClass
        is TypeVariable<*> -> Any::class.java
        is WildcardType -> upperBounds[0].getRawType()
        else -> throw IllegalArgumentException("Expected a Class, ParameterizedType, or GenericArrayType, but <$this> is of type ${javaClass.name}")
    }
}

fun getParameterUpperBound(index: Int, type: ParameterizedType): Type {
    val types = type.actualTypeArguments
    require(index in types.indices) { "Index $index not in range [0,${types.size}) for $type" }
    val paramType = types[index]
    return if (paramType is WildcardType) paramType.upperBounds[0] else paramType
}

fun Type?.hasUnresolvableType(): Boolean {
    return when (this) {
        null, is Class<*> -> false
        is ParameterizedType -> actualTypeArguments.any { it.hasUnresolvableType() }
        is GenericArrayType -> genericComponentType.hasUnresolvableType()
        is TypeVariable<*>, is WildcardType -> true
        else -> true
    }
}

@JvmName("hasUnresolvableTypeOf")
fun hasUnresolvableType(type: Type?): Boolean = type.hasUnresolvableType()
