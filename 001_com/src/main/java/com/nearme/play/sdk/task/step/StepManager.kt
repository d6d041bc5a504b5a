/*
 * Reads today's step count from a health provider on the device and returns it, either directly or
 * to a native callback as JSON. getStep formats today's date and tries three sources in order: a
 * call() on the step app's provider, a query() on the same URI, then a query on a sport-health
 * provider. The first non-null StepRecord wins, and if none is found a statistics event is
 * recorded. The step app authority depends on which of two package names is installed, and that
 * lookup is cached in an instance field. Each provider access acquires an unstable client, logs
 * any exception and falls through as null.
 */
package com.nearme.play.sdk.task.step

import android.content.ContentProviderClient
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import com.google.gson.Gson
import com.nearme.instant.game.runtime.GameProviderManager
import com.nearme.instant.game.stat.inter.GameStatisticsProvider
import com.nearme.play.utils.FileUtils
import com.nearme.instant.game.util.RealTimeUtils
import com.nearme.play.log.QGLog
import com.nearme.play.sdk.NativeFuncCallback
import com.nearme.play.sdk.utils.PackageUtil
import com.nearme.play.sdk.utils.ProviderQueryHelper
import java.util.HashMap
import org.json.JSONObject

class StepManager {

    companion object {

        private const val TAG = "StepManager"

        /**
         * The lazy initializer uses LazyThreadSafetyMode.NONE, which is not synchronized, so it is
         * only guaranteed to run once when the first access comes from a single thread.
         */
        val instance: StepManager by lazy(mode = LazyThreadSafetyMode.NONE) {
            StepManager()
        }

        private const val CONTENT = "content://"
        private const val PROVIDER_URI = "/day_statistic"

        /**
         * This is the Bundle key read from the call() result, while QUERY_DATA is the key the JSON
         * request is sent under.
         */
        private const val QUERY_RESULT_FROM_TABLE_DAY_STEP_DATA = "query_result_from_table_day_step_data"
        private const val QUERY_DATA = "query_data"

        //步数字段解析
        private const val COL_OFFSET = "day_offset"
        /**
         * Only COL_OFFSET supplies the step value; the run and walk column indexes are only
         * logged.
         */
        private const val COL_OFFSET_RUN = "day_offset_run"
        private const val COL_OFFSET_WALK = "day_offset_walk"
        private const val COL_STEP = "step"
        private const val COL_DISTANCE = "distance"
        private const val COL_CALORIE = "calorie"
        private const val COL_STEP_GOAL = "stepGoal"

        private const val OPLUSOS_STEP_APP_PACKAGE_NAME = "com.oplus.healthservice"
        private const val COLOROS_STEP_APP_PACKAGE_NAME = "com.coloros.healthservice"

        private const val STEP_PROVIDER = ".stepprovider"
        private const val METHOD_CALL_BY_ASSISTANTSCREEN_AND_HEALTH_FROM_TABLE_DAY_STEP_DATA =
            "method_call_by_assistantscreen_and_health_from_table_day_step_data"
    }

    /**
     * Sends a failure event tagged type=step. When getProvider returns null, the nullable cast
     * yields null and no event is sent.
     */
    private fun statGetStepFail() {
        val gameStatisticsProvider =
            GameProviderManager.getDefault().getProvider("GameStatisticsProvider") as GameStatisticsProvider?
        val map: MutableMap<String, String> = HashMap()
        map["type"] = "step"
        gameStatisticsProvider?.statisGameEngineEvent(
            "",
            "20_1000",
            "1800",
            -1,
            map
        )
    }

    /**
     * The yyyy-MM-dd string is matched against the step app's day_date column. A null result is
     * both logged and reported through statGetStepFail.
     */
    fun getStep(context: Context): StepRecord? {
        val date: String = RealTimeUtils.parseDate(System.currentTimeMillis(), "yyyy-MM-dd")
        val stepRecord = getStepRecord(context, date)
        if (stepRecord != null) {
            QGLog.d(TAG, "step result:" + stepRecord.step)
        } else {
            statGetStepFail()
            QGLog.e(TAG, "get step error:null")
        }

        return stepRecord
    }

    private fun getStepRecord(context: Context, date: String): StepRecord? {
        return try {
            // The elvis chain falls back to sport health only when both step-app paths return
            // null. The sport-health query takes no date, so it reads whatever row that provider
            // returns first. An exception thrown by either path becomes null here.
            queryStepRecordFromStepAPP(context, date) ?: queryStepRecordFromSportHealth(context)
        } catch (e: Exception) {
            QGLog.e(TAG, "get step error:" + e.message)
            null
        }
    }

    /**
     * Tries the provider's call() first and falls back to query() on the same URI. Both use the
     * selection day_date=? with today's date.
     */
    fun queryStepRecordFromStepAPP(context: Context, date: String): StepRecord? {
        QGLog.d(TAG, "start query step record from step app")
        val contentUri = getContentUri(context)
        val selectionArgs = arrayOf(date)

        return callStepAppForDayStepData(
            context,
            date,
            contentUri,
            null,
            "day_date=?",
            selectionArgs,
            null
        )
                ?: queryStepAppForDayStepData(
                    context,
                    contentUri,
                    null,
                    "day_date=?",
                    selectionArgs,
                    null
                )
    }

    /**
     * Only the step column of the first row is used, even though four columns are requested. If
     * the column is missing, getColumnIndex gives -1, getLong throws, and the catch returns null.
     * The Long is narrowed with toInt, so counts above Int.MAX_VALUE would wrap.
     */
    private fun queryStepRecordFromSportHealth(context: Context): StepRecord? {
        QGLog.i(TAG, "start query step record from sport health")
        var cursor: Cursor? = null
        var client: ContentProviderClient? = null
        try {
            val resolver = context.contentResolver
            val uri =
                Uri.parse("content://com.heytap.health.sporthealthprovider/assistantScreen/sport")
            val projection = arrayOf(
                COL_STEP,
                COL_CALORIE,
                COL_STEP_GOAL,
                COL_DISTANCE
            )
            client = resolver.acquireUnstableContentProviderClient(uri)
            if (client != null) {
                cursor = client.query(uri, projection, null, null, null)
            }
            if (cursor == null || !cursor.moveToFirst()) {
                QGLog.i(TAG, "queryStepRecordFromSportHealth return null")
                return null
            }
            val stepCount = cursor.getLong(cursor.getColumnIndex(COL_STEP))
            val stepRecord = StepRecord(stepCount.toInt())

            QGLog.d(TAG, "query step data from sport health suc,step data:$stepCount")
            return stepRecord
        } catch (e: Exception) {
            QGLog.e(TAG, "queryStepRecordFromSportHealth error = " + e.message)
        } finally {
            FileUtils.closeQuietly(cursor)
            // ContentProviderClient.close() exists only from API 24 (N), so below that level the
            // client is not closed here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                client?.close()
            }
        }

        QGLog.i(TAG, "queryStepRecordFromSportHealth return null")
        return null
    }

    private fun getAuthority(context: Context): String {
        val stepAppPackageName = getStepAppPackageName(context)
        // The authority mirrors the chosen package name, for example com.coloros.healthservice
        // plus .stepprovider gives com.coloros.healthservice.stepprovider.
        return if (stepAppPackageName == OPLUSOS_STEP_APP_PACKAGE_NAME) {
            OPLUSOS_STEP_APP_PACKAGE_NAME + STEP_PROVIDER
        } else {
            COLOROS_STEP_APP_PACKAGE_NAME + STEP_PROVIDER
        }
    }

    /**
     * Caches the installed check; null means it has not been looked up yet.
     */
    private var sIsOplusStepHealthServiceInstalled: Boolean? = null

    private fun isOplusStepHealthServiceInstalled(context: Context): Boolean {
        // Uses the cached value when present, otherwise asks PackageUtil and stores the answer. If
        // that answer is null, nothing useful is cached and the result falls back to false.
        return (sIsOplusStepHealthServiceInstalled ?: PackageUtil.hasPackageInstalled(
            context, OPLUSOS_STEP_APP_PACKAGE_NAME
        ).also {
            sIsOplusStepHealthServiceInstalled = it
        }) ?: false
    }

    // 优先使用 OplusOS 步数APP包名，未安装时使用 ColorOS 包名
    private fun getStepAppPackageName(context: Context): String {
        val packageName = if (isOplusStepHealthServiceInstalled(context))
            OPLUSOS_STEP_APP_PACKAGE_NAME
        else COLOROS_STEP_APP_PACKAGE_NAME
        return packageName
    }

    private fun getContentUri(context: Context): Uri {
        return Uri.parse(
            CONTENT + getAuthority(context) + PROVIDER_URI
        )
    }

    /**
     * Invokes the provider's custom method with an empty arg and the query packed as JSON in the
     * extras. The reply is expected as a JSON array of DayStepData, and the offset of the first
     * element becomes the step count. A missing key, an empty array or an exception all return
     * null, which lets the caller fall back to query().
     */
    private fun callStepAppForDayStepData(
        context: Context, date: String, uri: Uri, projection: Array<String>?, selection: String?,
        selectionArgs: Array<String>?, sortOrder: String?
    ): StepRecord? {
        QGLog.i(TAG, "callStepAppForDayStepData")
        val path: String = uri.toString()
        val callParams = CallParams(path, projection, selection, selectionArgs, sortOrder)
        var stepRecord: StepRecord? = null
        var client: ContentProviderClient? = null
        try {
            client = context.contentResolver?.acquireUnstableContentProviderClient(uri)

            val result = client?.call(
                METHOD_CALL_BY_ASSISTANTSCREEN_AND_HEALTH_FROM_TABLE_DAY_STEP_DATA,
                "",
                getCallExtras(callParams)
            )
            val resultString: String? = result?.getString(QUERY_RESULT_FROM_TABLE_DAY_STEP_DATA)
            if (resultString != null) {
                QGLog.d(TAG, "resultString:$resultString date:$date")
                // Gson returns null for a JSON null literal, which is why the array is
                // null-checked before indexing.
                val dayStepDataArray = Gson().fromJson(resultString, Array<DayStepData>::class.java)
                if (dayStepDataArray != null && dayStepDataArray.isNotEmpty()) {
                    val dayStepData = dayStepDataArray[0]
                    QGLog.d(TAG, "dayStepData:" + dayStepData.offset + " date:" + date)
                    stepRecord = StepRecord(dayStepData.offset)
                    return stepRecord
                }
            }
        } catch (e: java.lang.Exception) {
            QGLog.e(TAG, "callStepAppForDayStepData error = " + e.message)
        } finally {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                client?.close()
            }
        }
        QGLog.i(TAG, "callStepAppForDayStepData return null")
        return stepRecord
    }

    /**
     * The whole query, including the path, selection and args, is sent as one JSON string under
     * QUERY_DATA rather than as separate Bundle entries.
     */
    private fun getCallExtras(callParams: CallParams): Bundle {
        val bundle = Bundle()
        bundle.putString(QUERY_DATA, Gson().toJson(callParams))
        return bundle
    }

    /**
     * Runs a standard query on the same day_statistic URI and parses only the first row.
     */
    private fun queryStepAppForDayStepData(
        context: Context,
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): StepRecord? {
        QGLog.i(TAG, "queryStepAppForDayStepData")
        var cursor: Cursor? = null
        var stepRecord: StepRecord? = null
        var client: ContentProviderClient? = null
        try {
            val resolver = context.contentResolver
            client = resolver.acquireUnstableContentProviderClient(uri)

            if (client != null) {
                cursor = client.query(uri, projection, selection, selectionArgs, sortOrder)
            }

            // moveToFirst is false on an empty cursor, so no row for today yields null.
            if (cursor != null && cursor.moveToFirst()) {
                stepRecord = parseCursor2StepRecord(cursor)
                QGLog.i(TAG, "queryStepAppForDayStepData step = " + stepRecord?.step)
                return stepRecord
            }
        } catch (e: java.lang.Exception) {
            QGLog.e(TAG, "queryStepAppForDayStepData error = " + e.message)
        } finally {
            FileUtils.closeQuietly(cursor)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                client?.close()
            }
        }
        QGLog.i(TAG, "queryStepAppForDayStepData return null")
        return stepRecord
    }

    /**
     * Returns null when the day_offset column is absent, even though a row exists, so the caller
     * treats that case as a failure.
     */
    private fun parseCursor2StepRecord(cursor: Cursor): StepRecord? {
        var stepRecord: StepRecord? = null
        val stepIndex = cursor.getColumnIndex(COL_OFFSET)
        if (stepIndex != -1) {
            val step = cursor.getInt(stepIndex)
            QGLog.d(
                TAG, "parseStepAppCursor stepIndex:" + stepIndex +
                        " runStepIndex:" + cursor.getColumnIndex(COL_OFFSET_RUN) +
                        " walkStepIndex:" + cursor.getColumnIndex(COL_OFFSET_WALK)
            )
            stepRecord = StepRecord(step)
        }

        return stepRecord
    }

    /**
     * Runs getStep through ProviderQueryHelper.executeWithTimeout. On success the callback
     * receives the Gson JSON of the StepRecord. No record, or the timeout action, reports a
     * failure with code -1.
     */
    fun getStepByNativeMethod(
        context: Context,
        jsonObject: JSONObject,
        argsStr: String,
        callback: NativeFuncCallback
    ) {
        ProviderQueryHelper.executeWithTimeout(action = {
            QGLog.d(TAG, "getStepByNativeMethod")
            val stepRecord = getStep(context)
            if (stepRecord != null) {
                callback.onSuccess(Gson().toJson(stepRecord))
            } else {
                callback.onFailure("get step data error", -1)
            }
        }, timeoutAction = {
            callback.onFailure("get step data timeout", -1)
        })
    }
}
