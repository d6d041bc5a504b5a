/*
 * Keeps a private copy of a card engine APK in app storage and fills it from one of three sources:
 * bundled assets, an installed package, or an update staged through a content provider. saveApk is
 * the common sink for all three: it writes the APK read-only and extracts native libraries for one
 * ABI unless they are stored uncompressed. checkCardApk downloads an update into the update dir
 * with md5 and signature checks, and checkUpdate later moves that staged copy into the card dir
 * and clears the optimized code cache. checkUpToDate and runDexUpdate share the file-level
 * dexReady, optLock and dexFile under a lock on TAG. checkUpToDate must run first because it
 * assigns dexFile, which getDexPath and copyDex read.
 */
package com.nearme.instant.xcard

import android.annotation.SuppressLint
import app.core.v100800.TaskRunnable5
import org.brivirel.card.api.AndroidXHapDexClassLoader
import android.content.ContentProviderClient
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.content.res.AssetManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Enumeration
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import org.brivirel.card.api.CardConfigHelper
import org.json.JSONException
import org.json.JSONObject

private const val TAG = ("DexUtils")
const val APK_FOLDER = ("instant_card")
const val CARD_UPDATE_FOLDER = "instant_update" // in data dir
const val APK_NAME = "card.apk"
const val CARD_META = "digest.json"
const val CARD_PAK = "card/card.pak"

const val HAP_BRIDGE_SO = "libhapbridge.so"
const val OP_DIR = "qa_card_odex"
const val KEY_VERSION_CODE = "versionCode"
const val KEY_VERSION_NAME = "versionName"
const val KEY_MD5 = "md5"
/**
 * Content provider authority that checkCardApk calls for the version check and opens as
 * "$uri/card.apk" for the download.
 */
public const val uri = "content://com.nearme.instant.platform.card_res"
/**
 * Set when version.json matches the package version, or after runDexUpdate finishes a copy;
 * getDexPath serves dex.zip only while it is true.
 */
private var dexReady = false
/**
 * True when the odex dir holds any file ending in ".flock"; while set, getDexPath falls back to
 * the source path even if the copy is ready.
 */
private var optLock = false
/**
 * Assigned only in checkUpToDate; reading it earlier (getDexPath with dexReady set, copyDex,
 * runDexUpdate) throws UninitializedPropertyAccessException.
 */
private lateinit var dexFile: File
/**
 * Joins an archive path and an entry path, for example ".../card.apk!/lib/arm64-v8a".
 */
internal const val ZIP_SEPARATOR = "!/"


fun sourceFile(context: Context): File {
    val cardDir = getCardDir(context)
    return File(cardDir, APK_NAME)
}

fun getCardDir(context: Context): File {
    return context.getDir(APK_FOLDER, Context.MODE_PRIVATE)
}

/**
 * Context.getDir creates only the outer folder, so anything writing into the "engine" subfolder
 * must create it first, as checkCardApk does.
 */
internal fun getUpdateDir(context: Context): File {
    return File(context.getDir(CARD_UPDATE_FOLDER, Context.MODE_PRIVATE), "engine")
}

/**
 * Streams the file through MD5 in 1 KB chunks and returns 32 lowercase hex characters; an
 * IOException yields an empty string instead of an exception.
 */
@Throws(NoSuchAlgorithmException::class)
internal fun getFileMD5(file: File): String {
    try {
        FileInputStream(file).use { fis ->
            val md = MessageDigest.getInstance("md5")
            val buffer = ByteArray(1024)
            run {
                var len = fis.read(buffer)
                while (len >= 0) {
                    md.update(buffer, 0, len)
                    len = fis.read(buffer)
                }
            }
            val sb = StringBuilder()
            for (b in md.digest()) {
                // For a Byte argument, %02x formats negative values as unsigned, so -1 becomes
                // "ff" and 10 becomes "0a".
                sb.append(String.format("%02x", b))
            }
            return sb.toString()
        }
    } catch (ignored: IOException) {
    }
    return ""
}


/**
 * Holds dex.zip, version.json and any .flock files that checkUpToDate inspects.
 */
fun getOptimizedDir(context: Context): String {
    return context.getDir("odex", Context.MODE_PRIVATE).absolutePath
}

/**
 * Deleted each time a new engine APK is installed, which removes optimized output built from the
 * previous APK.
 */
internal fun optimizedDir(context: Context): File {
    return File(context.codeCacheDir,OP_DIR)
}

@SuppressWarnings("ALL")
fun is64Abi(ctx: Context): Boolean {
    // From M onward the process reports its own bitness; older releases fall back to the
    // reflective check in isART64.
    return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
        android.os.Process.is64Bit()
    } else {
        isART64(ctx)
    }
}


/**
 * Compares the first signer of info with the first signer of the platform package returned by
 * CardConfigHelper. From P onward it reads signingInfo.apkContentsSigners, and on older releases
 * signatures. A null info or a missing platform package yields false.
 */
@SuppressLint("BinaryOperationInTimber", "PrivateApi", "NewApi")
fun verifyAppSignature(info: PackageInfo?, context: Context): Boolean {

    return if (info != null) {
        var sigs1: Array<Signature>? = null
        var sigs2: Array<Signature>? = null
        try {
            val pm = context.packageManager
            val platform = CardConfigHelper.getPlatform(context)

            val platInfo = pm.getPackageInfo(
                platform,
                PackageManager.GET_SIGNING_CERTIFICATES or PackageManager.GET_SIGNATURES
            )

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                sigs1 = platInfo.signingInfo?.apkContentsSigners
                sigs2 = info.signingInfo?.apkContentsSigners
            } else {
                sigs1 = platInfo.signatures
                sigs2 = info.signatures
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Log.d(TAG, "verifyAppSignature: ${e.message}")
            return false
        }
        // Only index 0 of each array is compared, using Signature equality on the encoded bytes; a
        // null sigs2 makes the comparison false.
        sigs1 != null && sigs1[0] != null && sigs1[0] == sigs2?.get(0)
    } else false

}


/**
 * Mirrors the APK of installed package str into the card dir. It returns true at once when the md5
 * of the existing copy matches, and true after a successful saveApk. It returns false when the
 * package is not installed or saveApk fails.
 */
@SuppressLint("NewApi", "PackageManagerGetSignatures")
@Throws(FileNotFoundException::class, NoSuchAlgorithmException::class)
fun checkCardAppInstalled(context: Context, str: String): Boolean {
    try {
        val info = context.packageManager.getPackageInfo(str, 0)
        val target = info.applicationInfo!!
        val f1 = sourceFile(context)
        if (f1.exists()) {
            val md51 = getFileMD5(f1)
            val md52 = getFileMD5(File(target.sourceDir))
            if (md51 == md52) {
                return true
            }
        }
        Log.d(TAG, "use installed card engine")
        // The whole card dir, including extracted libs and digest.json, is wiped before copying,
        // so files from two APKs never mix.
        deleteRecursivelyWithPrint(getCardDir(context))
        FileInputStream(target.sourceDir).use { `is` ->
            val parent: File? = f1.parentFile
            if (parent != null) {
                if (!parent.exists()) {
                    parent.mkdirs()
                }
            }
            if (!saveApk(`is`, f1, is64Abi(context))) {
                return false
            }
        }
        return true
    } catch (ignored: PackageManager.NameNotFoundException) {
    }

    return false
}

/**
 * Returns the copied dex.zip only when the copy is known current and no lock file exists;
 * otherwise the caller's source path is used.
 */
internal fun getDexPath(sourceDir: String): String {
    if (dexReady && !optLock) {
        return dexFile.absolutePath
    }
    return sourceDir
}

@Throws(JSONException::class)
fun checkUpToDate(context: Context, sourceDir: String, pi: PackageInfo): Boolean = synchronized(TAG) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        return false
    }
    val odex = getOptimizedDir(context)
    // dexFile is assigned on every call past the O check, before any return that could lead to it
    // being read.
    dexFile = File(odex, "dex.zip")
    val version = File(odex, "version.json")

    // version.parentFile is the odex dir; a null listing counts as no lock.
    optLock = version.parentFile.listFiles {
            it: File -> it.name.endsWith(".flock")
    }?.let {it.isNotEmpty()} ?: false

    if (version.exists() && version.isFile) {
        try {
            val dexVersion = JSONObject(version.readText())
            Log.d(TAG, "dex version:$dexVersion")
            // Example: pi with versionCode 1050 and versionName "1.0.5" against
            // {"versionCode":1050,"versionName":"1.0.5"} sets dexReady to true; a change in either
            // field sets it to false, so runDexUpdate copies again.
            dexReady = pi.versionCode == dexVersion.getInt(KEY_VERSION_CODE) &&
                    pi.versionName == dexVersion.getString(KEY_VERSION_NAME)
            if (dexReady && !optLock) {
                return true
            }
        } catch (error: Exception) {
            // ignored, the version file is rewritten below
        }
    }

    val installed = JSONObject()
    installed.put(KEY_VERSION_CODE, pi.versionCode)
    installed.put(KEY_VERSION_NAME, pi.versionName)
    val jsonStr = installed.toString()
    Log.d(TAG, "installed version:$jsonStr")
    Log.d(TAG, "odex lock:$optLock")

    // Execution is asynchronous, so this call returns before any copy begins.
    AsyncTask.THREAD_POOL_EXECUTOR.execute(TaskRunnable5(sourceDir, odex, version, context, jsonStr))

    return false
}

/** Copies the engine's dex next to its version file once, then opens a class loader over it (TaskRunnable5 kind 1). */
fun runDexUpdate(sourceDir: String, odex: String, version: File, context: Context, jsonStr: String) {
    // Shares the TAG lock with checkUpToDate, so a check never reads dexReady or version.json
    // while a copy is in progress.
    synchronized(TAG) {
        if (!dexReady) {
            try {
                copyDex(sourceDir, odex)
                // version.json is rewritten only after copyDex returns. An interrupted copy
                // therefore leaves no matching record, and the next checkUpToDate sees a mismatch.
                if (version.exists()) {
                    version.delete()
                }
                version.outputStream().use {
                    jsonStr.byteInputStream().copyTo(it)
                }
                // Reached only if the copy and the write both succeeded; any exception leaves
                // dexReady false.
                dexReady = true
            } catch (error: Exception) {
                // ignored
            }
        }
        try {
            val absolutePath = dexFile.absolutePath
            val oDir = getOptimizedDir(context)
            val libDir = Compatible64Bit.getNativeLibraryDir(context)
            val parent = context.classLoader
            // The loader is built over dex.zip with the odex dir and native lib dir and then
            // discarded. Throwable is caught so that no failure escapes the pool thread.
            AndroidXHapDexClassLoader(
                absolutePath,
                oDir,
                libDir,
                parent
            )
        }
        catch (error: Throwable) {
            // ignored
        }
    }
}

@Synchronized
@Throws(IOException::class, NoSuchAlgorithmException::class)
fun checkCardApk(context: Context): Boolean {
    val params = Bundle()
    val fileEngine = sourceFile(context)
    if (fileEngine.exists()) {
        val parentFile = fileEngine.parentFile
        val fileMD5 = File(parentFile, CARD_META)
        var succ = false
        // Prefers the stored digest.json over rehashing the APK; a JSON error falls through to the
        // computed values below.
        if (fileMD5.exists()) {
            try {
                val metaJson = JSONObject(fileMD5.readText())
                params.putString(KEY_MD5, metaJson.optString(KEY_MD5))
                if (metaJson.has(KEY_VERSION_NAME)) {
                    params.putString(KEY_VERSION_NAME, metaJson.optString(KEY_VERSION_NAME))
                }
                if (metaJson.has(KEY_VERSION_CODE)) {
                    params.putString(KEY_VERSION_CODE, metaJson.optString(KEY_VERSION_CODE))
                }
                succ = true
            } catch (error: JSONException) {
                Log.w(TAG, "Fail to card.apk get md5", error)
            }
        }
        // Without readable metadata, the md5 is computed and the version is read from the archive
        // itself, with versionCode stored as a string.
        if (!succ) {
            params.putString(KEY_MD5, getFileMD5(fileEngine))
            val packageInfo = context.packageManager.getPackageArchiveInfo(fileEngine.absolutePath, 0)
            if (packageInfo != null) {
                params.putString(KEY_VERSION_NAME, packageInfo.versionName)
                params.putString(KEY_VERSION_CODE, packageInfo.versionCode.toString())
            }
        }
    }

    var client: ContentProviderClient? = null
    try {
        // An unstable client means a crash in the provider process does not take this process down
        // with it.
        client = context.contentResolver.acquireUnstableContentProviderClient(Uri.parse(uri))
        if (client == null) {
            return false
        }
        val ret = client.call("checkCardVersion", null, params)
        // A null bundle is treated the same as ready, so no download is attempted.
        if (ret == null || ret.getBoolean("ready", false)) {
            return true
        }
        // A provider that offers no file also counts as up to date.
        val afd = client.openAssetFile(Uri.parse("$uri/$APK_NAME"), "r")
            ?: return true
        afd.use {
            val updateDir = getUpdateDir(context)
            val targetFile = File(updateDir, APK_NAME)
            val parent = targetFile.parentFile
            if (parent != null && !parent.exists()) {
                parent.mkdirs()
            }

            afd.createInputStream().use {
                targetFile.outputStream().use { out ->
                    it.copyTo(out)
                    // Verify md5
                    val md5 = getFileMD5(targetFile)
                    val md5Provider =  ret.getString(KEY_MD5, "")
                    // An empty md5 from the provider skips the hash check, leaving only the
                    // signature check.
                    if (!TextUtils.isEmpty(md5Provider) && md5Provider != md5) {
                        Log.d(TAG, "the card engine apk md5 not match")
                        targetFile.delete()
                        return false
                    }
                    val packageInfo = context.packageManager.getPackageArchiveInfo(
                        targetFile.absolutePath,
                        PackageManager.GET_SIGNING_CERTIFICATES or PackageManager.GET_SIGNATURES
                    )
                    if (!verifyAppSignature(packageInfo, context)) {
                        Log.d(TAG, "the card engine apk signature not match")
                        targetFile.delete()
                        return false
                    }
                    // digest.json is written only after both checks pass. checkUpdate requires
                    // both files, so a staged APK without metadata is never promoted.
                    val meta = JSONObject()
                    if (packageInfo != null) {
                        meta.put(KEY_VERSION_NAME, packageInfo.versionName)
                        meta.put(KEY_VERSION_CODE, packageInfo.versionCode.toString())
                    }
                    meta.put(KEY_MD5, md5)
                    val file = File(getUpdateDir(context), CARD_META)
                    file.outputStream().use {
                        meta.toString().byteInputStream().copyTo(it)
                    }
                    Log.d(TAG, "found card engine update: $md5")
                }
            }
        }
        return true
    } catch (error: Exception) {
        Log.e(TAG, "Fail to copy card apk", error)
    } finally {
        client?.release()
    }

    return false
}

@Throws(IOException::class)
internal fun checkUpdate(context: Context) {
    val updateDir = getUpdateDir(context)
    if (!updateDir.exists()) {
        return
    }
    val updateMeta = File(updateDir, CARD_META)
    val updateApk = File(updateDir, APK_NAME)
    if (updateMeta.exists() && updateApk.exists()) {
        val fileEngine = sourceFile(context)
        Log.d(TAG, "update card engine to from update dir.")
        deleteRecursivelyWithPrint(getCardDir(context))
        updateApk.inputStream().use { `is` ->
            if (!saveApk(`is`, fileEngine, is64Abi(context))) {
                return
            }

            val output = File(getCardDir(context), CARD_META).outputStream()
            output.use {
                updateMeta.inputStream().use { input ->
                    input.copyTo(it)
                }
                // Metadata is synced to disk before the staged copy is deleted, so the install is
                // complete before its source disappears.
                it.fd.sync()
                deleteRecursivelyWithPrint(updateDir)
                val codeCacheDir = optimizedDir(context)
                if (codeCacheDir.exists()) {
                    deleteRecursivelyWithPrint(codeCacheDir)
                }
                Log.d(TAG, "delete old optimized dex")
            }
        }
    }
}

/**
 * Keeps the existing APK when it is read-only and either force is set or isEngineApkReady passes.
 * Otherwise it reinstalls from assets card/card.pak and card/digest.json. It returns false on an
 * IOException or a failed saveApk.
 */
fun checkEngineApk(context: Context, assets: AssetManager, force: Boolean): Boolean {
    val fileEngine = sourceFile(context)
    // Read-only status marks a finished install, because saveApk sets it only after the full copy
    // and sync.
    if (isFileReadOnly(fileEngine) && (force || isEngineApkReady(context, assets, fileEngine))) {
        return true
    }
    val parent = fileEngine.parentFile
    if (parent?.exists() == true && parent.isDirectory) {
        deleteRecursivelyWithPrint(parent)
    }

    try {
        assets.open(CARD_PAK).use { afd ->
            Log.d(TAG, "check engine apk, use default engine: $CARD_PAK")
            if (!saveApk(afd, fileEngine, is64Abi(context))) {
                return false
            }
            // meta file
            assets.open("card/$CARD_META").use { excepted ->
                File(getCardDir(context), CARD_META).outputStream().use {
                    excepted.copyTo(it)
                }
            }
            val codeCacheDir = optimizedDir(context)
            if (codeCacheDir.exists()) {
                deleteRecursivelyWithPrint(codeCacheDir)
            }
            Log.d(TAG, "delete old optimized dex")
        }
    } catch (e: IOException) {
        Log.d(TAG, "checkEngineApk: ${e.message}")
        return false
    }

    return true
}

/**
 * Rejects the installed APK when it is missing, older than the bundled minimum, or signed
 * differently from the platform package.
 */
fun isEngineApkReady(context: Context, assets: AssetManager, engineApk: File): Boolean {
    if (engineApk.exists()) {
        val info =
            context.packageManager.getPackageArchiveInfo(engineApk.absolutePath, PackageManager.GET_SIGNING_CERTIFICATES or PackageManager.GET_SIGNATURES)
        if (!checkEngineVersion(context, assets, info)) {
            Log.w(TAG, "lower version, force update")
            return false
        }
        if (!verifyAppSignature(info, context)) {
            Log.w(TAG, "unknown signature, force update")
            return false
        }
        return true
    } else {
        return false
    }
}

/**
 * The bundled digest.json sets a minimum versionCode. Example: a meta value of "120" against an
 * info versionCode of 118 gives false, which forces a reinstall. A missing key, an unparsable
 * value or a null info also gives false.
 */
fun checkEngineVersion(context: Context, assets: AssetManager, info: PackageInfo?): Boolean {
    return try {
        assets.open("card/$CARD_META").use { fis ->
            InputStreamReader(fis).use { reader ->
                val meta = JSONObject(reader.readText())
                if (meta.has("versionCode")) {
                    // optString turns a numeric JSON value into text, so both 120 and "120" parse
                    // to 120.
                    val exceptCode = Integer.parseInt(meta.optString("versionCode"))
                    (info?.versionCode ?: return false) >= exceptCode
                } else {
                    false
                }
            }
        }
    } catch (e: Exception) {
        // Ignore
        false
    }
}

private fun isFileReadOnly(file: File): Boolean {
    if (!file.exists()) {
        return false
    }
    // setReadOnly in saveApk clears write permission; the execute check also has to fail for the
    // file to count as read-only.
    return file.canRead() && !file.canWrite() && !file.canExecute()
}

/**
 * Example: ".../card.apk!/lib/arm64-v8a" when is64 is true.
 */
fun nativeInZipLibrary(context: Context, is64: Boolean): String {
    val sourceDir = sourceFile(context).path
    val abi = if (is64) "arm64-v8a" else "armeabi-v7a"
    return "$sourceDir${ZIP_SEPARATOR}lib/$abi"
}

fun nativeLibrary(context: Context, is64: Boolean): String {
    val cardRootDir = getCardDir(context)
    // Points to the folder where saveApk extracts lib entries, for example
    // <cardDir>/lib/armeabi-v7a.
    return File(File(cardRootDir, "lib"), if (is64) "arm64-v8a" else "armeabi-v7a").path
}

fun nativeLibraries(context: Context, is64: Boolean): String {
    val searchPaths = ArrayList<String>()
    searchPaths.add("${sourceFile(context).path}${ZIP_SEPARATOR}lib/${if (is64) "arm64-v8a" else "armeabi-v7a"}")
    val cardRootDir = getCardDir(context)
    searchPaths.add(
        File(File(cardRootDir, "lib"),
            if (is64) "arm64-v8a" else "armeabi-v7a"
        ).path)

    // The in-archive path comes first and the extracted folder second, joined with
    // File.pathSeparator.
    val searchPathsStr = TextUtils.join(File.pathSeparator, searchPaths)
    Log.d(TAG, "nativeLibrary, searchPaths: + $searchPathsStr")
    return searchPathsStr
}

/**
 * Replaces destFile with the stream contents, syncs it and marks it read-only. Any failed step or
 * exception returns false. The third argument chooses the ABI: true selects arm64-v8a, false
 * selects armeabi-v7a, and null gives the prefix "lib/", which matches every ABI folder during
 * extraction.
 */
fun saveApk(fileInputStream: InputStream, destFile: File, uncompressedNativeCode: Boolean? = null): Boolean {
    if (destFile.exists() && !destFile.delete()) {
        return false
    }
    val parent: File? = destFile.parentFile
    if (!parent?.exists()!!) {
        destFile.parentFile.mkdirs()
    }
    try {
        destFile.outputStream().use {
            fileInputStream.copyTo(it)
            // The sync happens before the file is marked read-only and reopened as a ZipFile
            // below.
            it.fd.sync()
        }

        if (!destFile.exists()) {
            return false
        }
        if (!destFile.setReadOnly()) {
            Log.w(TAG, "fail to set ReadOnly")
            return false
        }

        val abi = when (uncompressedNativeCode) {
            null -> ""
            true -> "arm64-v8a"
            false -> "armeabi-v7a"
        }

        ZipFile(destFile).use {zipFile ->
            if (isEntryStored(zipFile, "lib/$abi/$HAP_BRIDGE_SO") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Log.d("TAG", "uncompressed '.so' file entries, don not extract lib")
                return true
            }
        }
        ZipFile(destFile).use { file ->
            val libDir = destFile.parentFile
            val entries: Enumeration<*> = file.entries()
            while (entries.hasMoreElements()) {
                val entry = entries.nextElement() as ZipEntry
                // An entry such as "lib/arm64-v8a/libhapbridge.so" lands at
                // <cardDir>/lib/arm64-v8a/libhapbridge.so, the folder nativeLibrary returns.
                if (entry.name.startsWith("lib/$abi")) {
                    val toFile = File(libDir, entry.name)
                    // skip entries that would be written outside the lib directory
                    if (!toFile.canonicalPath.startsWith(libDir.canonicalPath + File.separator)) {
                        continue
                    }
                    val dir = toFile.parentFile
                    if (dir != null) {
                        if (!dir.exists()) {
                            toFile.parentFile.mkdirs()
                        }
                    }
                    toFile.outputStream().use { to ->
                        file.getInputStream(entry).use { from ->
                            from.copyTo(to) }
                    }
                }
            }
        }

    } catch (e: Exception) {
        Log.d(TAG, "extract lib fail: ${e.message}")
        return false
    }

    return true
}

/**
 * Re-zips every non-directory entry of sourceDir into dex.tmp and then renames it to dex.zip, so
 * dex.zip is never seen half-written. New ZipEntry objects carry only the name. Failures surface
 * as exceptions, which runDexUpdate catches.
 */
private fun copyDex(sourceDir: String, codeCacheDir: String): Boolean {
    Log.w(TAG, "copy dex start")
    val tmp = File(codeCacheDir, "dex.tmp")
    if (dexFile.exists()) {
        dexFile.delete()
    }
    if (tmp.exists()) {
        tmp.delete()
    }
    ZipFile(sourceDir).use { zipFile ->
        ZipOutputStream(tmp.outputStream()).use { zipOs ->
            zipFile.entries().asSequence().filter { !it.isDirectory }.forEach {
                zipOs.putNextEntry(ZipEntry(it.name))
                zipFile.getInputStream(it).use { copyIn -> copyIn.copyTo(zipOs) }
            }
        }
    }
    tmp.renameTo(dexFile)
    Log.w(TAG, "copy dex end")
    return true
}

/**
 * True only when the entry exists and uses the STORED method.
 */
fun isEntryStored(zipFile: ZipFile, entryName: String): Boolean {
    val entry = zipFile.getEntry(entryName)
    if (entry != null && entry.method == ZipEntry.STORED) {
        return true
    }
    return false
}

fun deleteRecursivelyWithPrint(file: File) {
    // deleteRecursively returns false if any file survived; the failure is only logged, not
    // raised.
    if (!file.deleteRecursively()) {
        Log.w(TAG, "delete $file error")
    }
}

/**
 * Empties dir recursively but keeps dir itself, and returns false if any deletion failed.
 */
fun clearDirectory(dir: File): Boolean {
    var ret = true
    val files = dir.listFiles()
    if (files != null) {
        for (file in files) {
            if (file.isDirectory) {
                // The non-short-circuit and still recurses into later subdirectories after a
                // failure.
                ret = ret and clearDirectory(file)
            }
            if (!file.delete()) {
                Log.w(TAG, "Failed to delete $file")
                ret = false
            }
        }
    }
    return ret
}

/**
 * Reflectively calls ClassLoader.findLibrary("art") on the app's class loader and treats a path
 * containing "lib64" as 64-bit. A null result means false, and any reflection error falls back to
 * the first supported ABI.
 */
private fun isART64(context: Context): Boolean {
    try {
        val clazz = ClassLoader::class.java
        val method = clazz.getDeclaredMethod("findLibrary", String::class.java)
        method.isAccessible = true
        val artPath = method.invoke(context.classLoader, "art") as String?
        if (artPath != null) {
            return artPath.contains("lib64")
        }
        return false
    } catch (e: Exception) {
        // fall back to the primary ABI
        val abi = android.os.Build.SUPPORTED_ABIS[0]
        return abi.contains("arm64")
    }
}
