/*
 * Hands out SpStore wrappers over SharedPreferences and caches them by file name in one lazily
 * created map for the life of the process. Plain and encrypted stores share that map, so whichever
 * kind is created first for a name is returned by later calls of either kind.
 * getUnreliableEncryptedSp tries the encrypted form first and falls back to a plain file of the
 * same name.
 */
package com.calnotec

import com.platform.usercenter.common.util.AcLogUtil

import android.content.Context

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

object SpProvider {

    private val sessionCaches = lazy {
        HashMap<String, SpStore>()
    }

    @JvmStatic
    fun getCommonSp(context: Context) = getSp("sdkCommonSp", context)

    @JvmStatic
    fun getLoggedSp(context: Context) = getSp("spLogged", context)

    @JvmStatic
    fun getSp(fileName: String, context: Context): SpStore {
        // A cached entry is returned as is, even if getEncryptedSp created it.
        var c = sessionCaches.value[fileName]
        if (null == c) {
            val sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
            c = SpStore(sp, false, fileName)
            sessionCaches.value[fileName] = c
        }

        return c
    }

    @JvmStatic
    fun getEncryptedSp(fileName: String, context: Context): SpStore? {
        var c = sessionCaches.value[fileName]

        if (null == c) {
            try {
                val masterKey = MasterKey.Builder(context)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build()

                // Key names use AES256-SIV, which is deterministic so lookups by key still match,
                // while values use AES256-GCM under a master key of the same scheme.
                val sp = EncryptedSharedPreferences.create(
                    context,
                    fileName,
                    masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                )

                AcLogUtil.i("AcSpUtils", "create EncryptedSharedPreferences for $fileName")
                // Passing true marks the store as encrypted, which lets SpStore.clear fall back to
                // the plain file.
                c = SpStore(sp, true, fileName)
                sessionCaches.value[fileName] = c
            } catch (e: Throwable) {
                // Any failure returns null and caches nothing, so the next call tries the
                // encrypted creation again.
                AcLogUtil.e("AcSpUtils", "getEncryptedSp error! $e")

                return null
            }
        }

        return c
    }

    @JvmStatic
    fun getUnreliableEncryptedSp(fileName: String, context: Context): SpStore {
        return getEncryptedSp(fileName, context) ?: getSp(fileName, context)
    }
}
