/*
 * Turns seedling intents into a JSON array string, puts it in a Bundle under one key and hands it
 * to a content provider through ContentProviderClient.call. Both public methods build the same
 * payload shape, with a single intent becoming a one-element array. They then share one delivery
 * path that checks system support, logs a copy without data fields, calls the provider and
 * releases the client. A 0 result covers unsupported systems, a missing provider, a missing reply
 * and exceptions.
 */
package com.oplus.pantanal.seedling.intent

import android.content.ContentProviderClient
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.oplus.cardwidget.util.Logger
import com.oplus.pantanal.seedling.bean.SeedlingIntent
import com.oplus.pantanal.seedling.util.SeedlingTool
import org.json.JSONArray
import org.json.JSONObject

class IntentManager private constructor() : IIntentManage {

    companion object {
        /**
         * Returned when delivery throws; it equals the 0 used for the other failure cases, so
         * callers see one value for all of them.
         */
        private const val METHOD_INTENT_ERROR = 0
        private const val KEY_INTENT_VALUE = "intentValue"
        private const val KEY_TIMESTAMP = "timestamp"
        private const val KEY_ACTION = "action"
        private const val KEY_FLAG = "flag"
        private const val KEY_OPTIONS = "options"
        private const val KEY_DATA = "data"
        private const val KEY_CALL_RESULT = "result"
        private const val AUTHORITIES = "com.oplus.pantanal.ums.IntentProvider"
        private const val START_INTENTS = "content://" + AUTHORITIES
        private const val START_INTENTS_METHOD = "start_intents"

        /**
         * Created on first access; Kotlin's default lazy is synchronized, so concurrent first
         * calls share one instance.
         */
        val INSTANCE: IntentManager by lazy { IntentManager() }
    }

    /**
     * The JSON is built before the try, so its exceptions reach the caller; this catch covers the
     * support check and client acquisition, which the inner method does not guard.
     */
    override fun sendSeedling(context: Context, intent: SeedlingIntent): Int {
        val intentJson = intentToJsonString(intent)
        val intentBundle = getIntentBundleValues(intentJson)
        var result = METHOD_INTENT_ERROR
        try {
            result = seedlingIntentToUMS(intentBundle, context)
        } catch (exception: Throwable) {
            Logger.e(
                "SEEDLING_SUPPORT_SDK(1002004)",
                "seedlingIntent to UMS: exception " + exception.message
            )
        }
        return result
    }

    /**
     * An empty list sends "[]", and logMessage then skips its loop.
     */
    override fun sendSeedlings(context: Context, intents: List<SeedlingIntent>): Int {
        val seedlingIntentJson = intentsToJsonString(intents)
        val seedlingIntentBundle = getIntentBundleValues(seedlingIntentJson)
        var result = METHOD_INTENT_ERROR
        try {
            result = seedlingIntentToUMS(seedlingIntentBundle, context)
        } catch (exception: Throwable) {
            Logger.e(
                "SEEDLING_SUPPORT_SDK(1002004)",
                "seedlingIntent to UMS: exception " + exception.message
            )
        }
        return result
    }

    private fun getIntentBundleValues(intentJson: String) = Bundle().apply {
        putString(KEY_INTENT_VALUE, intentJson)
    }

    /**
     * One object per intent; flag is stored as its inner flag value, and org.json drops a key
     * whose value is null.
     */
    private fun intentToJson(intent: SeedlingIntent) = JSONObject().apply {
        put(KEY_TIMESTAMP, intent.timestamp)
        put(KEY_ACTION, intent.action)
        put(KEY_FLAG, intent.flag.flag)
        put(KEY_DATA, intent.data)
        put(KEY_OPTIONS, intent.options)
    }

    /**
     * Wrapped in an array so the provider gets the batch shape, e.g. "[{...}]".
     */
    private fun intentToJsonString(intent: SeedlingIntent): String {
        val jsonArray = JSONArray()
        jsonArray.put(intentToJson(intent))
        return jsonArray.toString()
    }

    private fun intentsToJsonString(intents: List<SeedlingIntent>): String {
        val jsonArray = JSONArray()
        intents.forEach {
            jsonArray.put(intentToJson(it))
        }
        return jsonArray.toString()
    }

    /**
     * Reparses the bundle's string into a new array, so stripping data changes only the logged
     * copy, not the sent payload.
     */
    private fun logMessage(it: Bundle): String {
        val intentJson = it.getString(KEY_INTENT_VALUE)
        val jsonArray = JSONArray(intentJson)
        val intentSize = jsonArray.length()
        // A do-while runs its body before testing, so this check keeps get(0) from throwing on an
        // empty array.
        if (intentSize > 0) {
            // 日志中不输出data字段
            var index = 0
            do {
                val remove = jsonArray.get(index++) as JSONObject
                remove.remove(KEY_DATA)
            } while (index < intentSize)
        }
        return jsonArray.toString()
    }

    private fun seedlingIntentToUMS(seedlingIntent: Bundle, context: Context): Int {
        if (!SeedlingTool.isSupportSystemSendIntent(context)) return 0
        val contentResolver: ContentResolver = context.contentResolver
        // This is null when no provider matches the authority, so the call is skipped and 0 is
        // returned.
        val unstableContentProviderClient: ContentProviderClient? = contentResolver
            .acquireUnstableContentProviderClient(Uri.parse(START_INTENTS))
        var result = 0
        try {
            Logger.i(
                "SEEDLING_SUPPORT_SDK(1002004)",
                "seedlingIntent to UMS start： ${logMessage(seedlingIntent)}"
            )

            val callResult = unstableContentProviderClient?.call(
                START_INTENTS_METHOD,
                null,
                seedlingIntent
            )
            // A null reply gives 0, and Bundle.getInt also gives 0 when the key is absent.
            result = callResult?.getInt(KEY_CALL_RESULT) ?: 0
        } catch (e: Throwable) {
            Logger.e(
                "SEEDLING_SUPPORT_SDK(1002004)",
                "seedlingIntent to UMS: exception"
            )
        } finally {
            // Releasing in finally frees the client on both success and exception.
            unstableContentProviderClient?.release()
        }
        return result
    }
}
