/*
 * Keeps a private copy of the engine apk bundled in the assets up to date and prepares it for
 * loading. checkEngineApk asks needsEngineUpdate, which compares the md5 in the cached digest.json
 * with the md5 in the bundled one. On a mismatch it wipes the card directory, has extractEngineApk
 * write card.apk and unpack its native libraries, copies the bundled digest beside it and removes
 * the optimized dex folder. getInstantCardDir and getEngineApkFile fix the shared layout that
 * buildNativeLibrarySearchPath also points into, so the names used by all of these must stay in
 * step.
 */
@file:JvmName("InstantDexUtils")

package app.core

import android.content.Context
import android.content.res.AssetManager
import android.os.Build
import android.os.Process
import android.text.TextUtils
import android.util.Log
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.ArrayList
import java.util.Collections
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import org.json.JSONException
import org.json.JSONObject

const val TAG = "InstantDexUtils"
const val CARD_PAK_PATH = "card/card.pak"
const val DIGEST_PATH = "card/digest.json"
const val INSTANT_UPDATE_DIR = "instant_update"
const val INSTANT_CARD_DIR = "instant_card"
const val CARD_APK_NAME = "card.apk"
const val DIGEST_FILE_NAME = "digest.json"
const val MD5_KEY = "md5"
/**
 * Joins the apk path with a folder inside it in the search path built by
 * buildNativeLibrarySearchPath.
 */
const val JAR_SEPARATOR = "!/"
/**
 * Probe entry: when it is stored uncompressed for the chosen ABI on API 23 or later, the libraries
 * are left inside the apk.
 */
const val HAP_BRIDGE_LIB = "libhapbridge.so"
/**
 * Folder under the code cache dir that checkEngineApk removes after installing a new apk.
 */
const val CODE_CACHE_DIR_NAME = "qa_card_odex"
const val PLATFORM_PACKAGE = "com.nearme.instant.platform"

/**
 * Replaces the cached engine apk with the bundled one when the bundled digest differs.
 */
fun checkEngineApk(context: Context, assetManager: AssetManager): Boolean {
    Log.d(TAG, "checkEngineApk start--- ")
    // An up-to-date cache counts as success, and nothing is rewritten or deleted.
    if (!needsEngineUpdate(context, assetManager)) {
        Log.w(TAG, "use card.apk cache ")
        return true
    }
    val engineApk = getEngineApkFile(context)
    Log.d(TAG, "engineApk:  " + engineApk.name)

    // The parent is the card directory itself, so card.apk, its digest and the extracted lib
    // folder are all removed. extractEngineApk recreates the folder with mkdirs.
    val updateDir = engineApk.parentFile
    if (updateDir != null && updateDir.exists() && updateDir.isDirectory()) {
        deleteFile(updateDir)
    }
    try {
        assetManager.open(CARD_PAK_PATH).use { cardStream ->
            Log.d(TAG, "check engine apk, use default engine: " + CARD_PAK_PATH)
            if (!extractEngineApk(cardStream, engineApk, isHost64Bit(context))) {
                return false
            }
            // The digest is copied only after extraction succeeded. If extraction fails, the
            // directory is left without a digest, so the next check finds no cached md5 that
            // matches.
            assetManager.open(DIGEST_PATH).use { input ->
                FileOutputStream(File(getInstantCardDir(context), DIGEST_FILE_NAME)).use { digestOs ->
                    input.copyTo(digestOs)
                }
            }
            // The old optimized dex was produced from the replaced apk, so it is removed along
            // with it.
            val optimizedDir = getOptimizedDexDir(context)
            if (optimizedDir.exists()) {
                deleteFile(optimizedDir)
            }
            Log.d(TAG, "delete old optimized dex")
            return true
        }
    } catch (e: IOException) {
        // A failure to open or copy either asset ends as false, and by then the card directory may
        // already be gone.
        Log.e(TAG, "checkEngineApk: ", e)
        return false
    }
}

/**
 * Compares the md5 of the cached engine with the bundled one; true when they differ.
 */
@kotlin.jvm.Synchronized()
fun needsEngineUpdate(context: Context, assetManager: AssetManager): Boolean {
    // Stays at this default when card.apk or its digest is missing or the digest is not valid
    // JSON. optString also returns it when the md5 key is absent.
    var cachePluginMd5 = ""
    // Because this is a top-level function, @Synchronized makes concurrent callers lock on the
    // InstantDexUtils facade class.
    val engineApk = getEngineApkFile(context)
    if (engineApk.exists()) {
        // Reads the digest that checkEngineApk copied into the card directory, which is the parent
        // of card.apk.
        val digest = File(engineApk.parentFile, DIGEST_FILE_NAME)
        if (digest.exists()) {
            try {
                val cachePluginObject = JSONObject(
                    digest.readText()
                )
                cachePluginMd5 = cachePluginObject.optString(MD5_KEY)
                Log.d(TAG, "cachePluginMd5: " + cachePluginMd5)
            } catch (e: JSONException) {
                Log.w(TAG, "Fail to card.apk get md5", e)
            }
        }
    }
    try {
        assetManager.open(DIGEST_PATH).use { digestStream ->
            Log.d(TAG, "get platform engine version:  " + DIGEST_PATH)
            BufferedReader(InputStreamReader(digestStream, Charsets.UTF_8)).use { reader ->
                val platformPluginObject = JSONObject(reader.readText())
                val platformMd5 = platformPluginObject.optString(MD5_KEY)
                Log.d(TAG, "platformMd5: " + platformMd5)
                // TextUtils.equals compares the strings by content, and any difference leads
                // checkEngineApk to reinstall.
                return !TextUtils.equals(cachePluginMd5, platformMd5)
            }
        }
    } catch (e: IOException) {
        Log.e(TAG, "checkEngineApk: ", e)
        // An unreadable bundled digest counts as needing an update. A malformed one throws
        // JSONException, which is not caught here.
        return true
    }
}

fun deleteFile(file: File) {
    // deleteRecursively keeps going past failures and returns false if anything remains. That is
    // only logged, and callers carry on.
    if (!file.deleteRecursively()) {
        Log.w(TAG, "delete $file error")
    }
}

fun getInstantCardDir(context: Context): File {
    // getDir creates the folder if it is missing, and the platform adds an app_ prefix to the
    // name.
    return context.getDir(INSTANT_CARD_DIR, Context.MODE_PRIVATE)
}

fun isHost64Bit(ctx: Context): Boolean {
    // Process.is64Bit exists from API 23 on. Older devices fall back to the reflective check.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        Process.is64Bit()
    } else {
        isArt64Bit(ctx)
    }
}

/**
 * Guesses the process bitness from the path of the ART library, falling back to the primary ABI.
 */
fun isArt64Bit(ctx: Context): Boolean {
    try {
        val loader = ctx.getClassLoader()
        // findLibrary is protected on ClassLoader, hence the reflective lookup and setAccessible.
        // The call dispatches to the loader's own override.
        val method = ClassLoader::class.java.getDeclaredMethod("findLibrary", String::class.java)
        method.isAccessible = true
        val path = method.invoke(loader, "art") as String?
        if (path != null) {
            // For example, a path such as /system/lib64/libart.so gives true. A path without
            // lib64, or no path at all, counts as 32-bit.
            return path.contains("lib64")
        } else {
            return false
        }
    } catch (e: Exception) {
        // Any reflection failure falls back to the device's first, preferred ABI, so arm64-v8a
        // gives true.
        val abi = Build.SUPPORTED_ABIS[0]
        return abi.contains("arm64")
    }
}

fun isStoredEntry(zipFile: ZipFile, entryName: String): Boolean {
    val entry = zipFile.getEntry(entryName)
    // STORED means uncompressed, and a missing entry gives false.
    return entry != null && entry.method == ZipEntry.STORED
}

fun buildNativeLibrarySearchPath(context: Context, host64: Boolean): String {
    val cardApk = getEngineApkFile(context)
    val searchPaths = ArrayList<String>()
    // The apk is searched first, e.g. .../card.apk!/lib/arm64-v8a, then the folder where
    // extractEngineApk unpacks the libraries. The two paths are joined with the path separator.
    searchPaths.add(
        cardApk.path + JAR_SEPARATOR + "lib/" + (if (host64) "arm64-v8a" else "armeabi-v7a")
    )
    val soDexPath = File(
        File(getInstantCardDir(context), "lib"),
        if (host64) "arm64-v8a" else "armeabi-v7a"
    )
    searchPaths.add(soDexPath.path)
    val searchPath = TextUtils.join(File.pathSeparator, searchPaths)
    Log.d(TAG, "nativeLibrary, searchPaths: + $searchPath")
    return searchPath
}

fun getOptimizedDexDir(context: Context): File {
    return File(context.codeCacheDir, CODE_CACHE_DIR_NAME)
}

/**
 * Writes the engine apk to [destFile] and, unless its native libraries are stored uncompressed,
 * extracts the libraries of the chosen ABI next to it.
 */
fun extractEngineApk(fileInputStream: InputStream, destFile: File, host64: Boolean? = null): Boolean {
    // An earlier copy was made read-only, so it is deleted first. If that fails, nothing is
    // written.
    if (destFile.exists() && !destFile.delete()) {
        return false
    }
    if (!destFile.parentFile?.exists()!!) {
        destFile.parentFile.mkdirs()
    }
    try {
        FileOutputStream(destFile).use { os ->
            fileInputStream.copyTo(os)
            // Syncs the descriptor so the bytes reach the disk before the file is made read-only
            // and opened as a zip.
            os.fd.sync()
        }
        if (!destFile.exists()) {
            return false
        }
        if (!destFile.setReadOnly()) {
            Log.w(TAG, "fail to set ReadOnly")
            return false
        }
        // With host64 null the name is empty, so the probe looks up lib//libhapbridge.so and the
        // prefix lib/ matches the libraries of every ABI.
        val architectureName = if (host64 == null) "" else if (host64) "arm64-v8a" else "armeabi-v7a"
        // On API 23 or later, an uncompressed bridge library means the libraries can be loaded
        // from inside the apk, so nothing is extracted.
        ZipFile(destFile).use { zipFile ->
            if (isStoredEntry(zipFile, "lib/$architectureName/$HAP_BRIDGE_LIB") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Log.d("TAG", "uncompressed '.so' file entries, don not extract lib")
                return true
            }
        }
        ZipFile(destFile).use { zipFile ->
            val targetDir = destFile.parentFile
            // Entries keep their lib/<abi>/ path under the apk's parent, which is the second
            // folder that buildNativeLibrarySearchPath lists.
            for (entry in Collections.list(zipFile.entries())) {
                if (entry.name.startsWith("lib/$architectureName")) {
                    // Comparing canonical paths resolves names such as lib/arm64-v8a/../../../x
                    // before the prefix check.
                    val targetFile = File(targetDir, entry.name)
                    // Skip entries that would resolve outside the target directory
                    if (targetFile.canonicalPath.startsWith(targetDir.canonicalPath)) {
                        val parentFile = targetFile.parentFile
                        if (parentFile != null && !parentFile.exists()) {
                            parentFile.mkdirs()
                        }
                        val os = FileOutputStream(targetFile)
                        os.use {
                            zipFile.getInputStream(entry).use { inputLib ->
                                inputLib.copyTo(os)
                            }
                        }
                    }
                }
            }
            return true
        }
    } catch (e: Exception) {
        // Any exception, including a zip that cannot be parsed, is logged and leads to false. A
        // partly written apk or lib folder is left in place.
        Log.e(TAG, "extract lib fail: " + e.message)
    }
    return false
}

fun getEngineApkFile(context: Context): File {
    return File(getInstantCardDir(context), CARD_APK_NAME)
}
