/*
 * Runs one insert, query, update or delete against a ContentProviderClient, picked by taskType,
 * and reports the result through request.callback. The arguments come from a JSONObject held in
 * param. run makes the provider call and builds the Response. onResponse hands a Response it is
 * given to the same callback. Query turns each cursor row into a JSONObject by a "schema" array
 * and can append the cursor extras. When BundleUtils.toQueryBundle yields a Bundle and the
 * platform is new enough, that Bundle is used in place of selection strings.
 */
package app.core.v100800

import android.content.ContentProviderClient
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import kotlin.jvm.internal.Ref
import org.brivirel.bridge.Request
import org.brivirel.bridge.Response
import org.json.JSONArray
import org.json.JSONObject

/**
 * taskType picks the operation, and any value other than the three companion constants is handled
 * as delete. For delete, param must be a Ref.ObjectRef whose element is a JSONObject. For the
 * other operations, param must be the JSONObject itself. Otherwise the cast throws
 * ClassCastException.
 */
class ContentResolverTask(
    val param: Any,
    val request: Request,
    val taskType: Int
) : ProviderTask {


    /**
     * RemoteException from the provider calls is not caught here and reaches the caller. When
     * request.callback is null, the outcome is dropped silently.
     */
    @Throws(RemoteException::class)
    override fun run(providerClient: ContentProviderClient, uri: Uri) {
        when (taskType) {
            TASK_INSERT -> {
                val jsonParam = param as JSONObject
                // When the pair's second value is null, its first value is treated as the error
                // Response and forwarded unchanged.
                val contentValuesPair = BundleUtils.toContentValues(jsonParam.optJSONArray("values"))
                if (contentValuesPair.second == null) {
                    request.callback?.callback(contentValuesPair.first as Response?)
                } else {
                    val bundlePair = BundleUtils.toQueryBundle(jsonParam)
                    // The insert overload that takes an extras Bundle exists only from API 30 (R).
                    // Older devices, or a missing Bundle, use the plain two-argument insert, and
                    // the Bundle is then ignored.
                    val resultUri: Uri? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && bundlePair.second != null) {
                        providerClient.insert(uri, contentValuesPair.second, bundlePair.second)
                    } else {
                        providerClient.insert(uri, contentValuesPair.second)
                    }
                    val firstSegment = resultUri?.lastPathSegment
                    Log.e("ContentResolverTask", "resultUri: " + resultUri + " last: " + resultUri?.lastPathSegment)
                    if (firstSegment != null && firstSegment == ("-1")) {
                        request.callback?.let { CallbackResponses.sendError(213,
                            "insert error ,please check params",it) }
                    } else {
                        request.callback?.callback(Response.SUCCESS)
                    }
                }
            }
            TASK_QUERY -> {
                val jsonParam = param as JSONObject

                val projectionArray: Array<String>? = BundleUtils.getStringArray("projection",jsonParam)
                // A null or empty projection stops the query before any provider call is made.
                if (projectionArray == null || projectionArray.isEmpty()) {
                    request.callback?.let { CallbackResponses.sendError(Response.CODE_ILLEGAL_ARGUMENT,
                        "projection must not be empty",it) }
                    return
                }
                val selection = BundleUtils.getSelection(jsonParam)
                val selectionArgs = BundleUtils.getStringArray("selectionArgs",jsonParam)

                // optString returns an empty string rather than null when "sortOrder" is absent,
                // so the fallback query gets "" as its sort order.
                val sortOrder = jsonParam.optString("sortOrder")
                val bundlePair = BundleUtils.toQueryBundle(jsonParam)
                // The Bundle-based query is gated on API 26 (O), unlike insert, update and delete,
                // which need API 30.
                val cursor: Cursor? =  if (bundlePair.second != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Log.d("ContentResolverTask", " providerClient.query bundle")
                    CursorCompat.query(providerClient, uri, projectionArray, bundlePair.second)
                } else {
                    providerClient.query(uri, projectionArray, selection, selectionArgs, sortOrder)
                }
                val schema = jsonParam.optJSONArray("schema")
                val extrasSchema = jsonParam.optJSONArray("extrasSchema")
                // Converts the cursor rows by the schema; the cursor is always closed afterwards
                val response: Response = run convert@{
                    try {
                        if (cursor == null || cursor.isClosed) {
                            return@convert Response(Response.CODE_GENERIC_ERROR, "cursor is empty or closed, query wrong")
                        }
                        if (schema == null) {
                            return@convert Response(Response.CODE_ILLEGAL_ARGUMENT, "schema is null")
                        }
                        val rows = JSONArray()
                        // A cursor with no rows succeeds with an empty array, and the schema
                        // entries are never checked in that case.
                        if (cursor.count == 0) {
                            Log.d("ConvertUtils", "cursor is empty")
                            return@convert Response(Response.CODE_SUCCESS, rows)
                        }
                        cursor.moveToFirst()
                        do {
                            val row = JSONObject()
                            // Every schema entry is visited for each row. Entries whose key is not
                            // in the projection are skipped, so the schema may describe more
                            // columns than were asked for. An empty key only errors when the
                            // projection itself contains "".
                            for (i in 0 until schema.length()) {
                                val column = schema.optJSONObject(i)
                                val key = column.optString("key")
                                if (!projectionArray.contains(key)) {
                                    Log.d("ConvertUtils", "projection not contains ,ignore")
                                } else {
                                    if (TextUtils.isEmpty(key)) {
                                        Log.d("ConvertUtils", "key is null, not allowed")
                                        return@convert Response(Response.CODE_ILLEGAL_ARGUMENT, "key is null, not allowed")
                                    }
                                    // getColumnIndexOrThrow throws IllegalArgumentException for a
                                    // column the cursor lacks. The catch below turns that into
                                    // CODE_GENERIC_ERROR.
                                    val columnIndex = cursor.getColumnIndexOrThrow(key)
                                    val type = column.optString("type")
                                    if (TextUtils.isEmpty(type)) {
                                        Log.d("ConvertUtils", "type is null, not allowed")
                                        return@convert Response(Response.CODE_ILLEGAL_ARGUMENT, "type is null, not allowed")
                                    }
                                    // A type outside these five strings leaves the key out of the
                                    // row without any error. "bytes" becomes a JSONArray of the
                                    // blob's signed byte values, for example a blob of 0xFF, 0x01
                                    // gives [-1,1]. A null blob stores no value.
                                    when (type) {
                                        "String" -> row.put(key, cursor.getString(columnIndex))
                                        "double" -> row.put(key, cursor.getDouble(columnIndex))
                                        "int" -> row.put(key, cursor.getInt(columnIndex))
                                        "long" -> row.put(key, cursor.getLong(columnIndex))
                                        "bytes" -> row.put(key, cursor.getBlob(columnIndex)?.let { JSONArray(it) })
                                    }
                                }
                            }
                            rows.put(row)
                        } while (cursor.moveToNext())
                        // The extras are appended as one more element, {"extras": ...}, after the
                        // data rows. Three cursor rows with extras therefore give an array of
                        // length 4.
                        if (extrasSchema != null && extrasSchema.length() > 0) {
                            val extrasRow = JSONObject()
                            val extrasResponse = BundleUtils.bundleToJson(cursor.extras, extrasSchema, 0)
                            // A 1001 result from bundleToJson aborts the whole query with that
                            // response, and the rows already built are discarded.
                            if (extrasResponse.code == 1001) {
                                Log.w("ConvertUtils", extrasResponse.content as String)
                                return@convert extrasResponse
                            }
                            // Any other non-success code keeps the rows and stores JSON null as
                            // the extras value.
                            val extras = if (extrasResponse.code != Response.CODE_SUCCESS) {
                                Log.w("ConvertUtils",
                                    "Failed to parse sub-bundle for key: extras response: " + extrasResponse)
                                JSONObject.NULL
                            } else {
                                extrasResponse.content
                            }
                            extrasRow.put("extras", extras)
                            rows.put(extrasRow)
                        }
                        Response(Response.CODE_SUCCESS, rows)
                    } catch (e: Exception) {
                        Logger2.logError("ConvertUtils", "cursorToJsonWithClose exception: ", e)
                        Response(Response.CODE_GENERIC_ERROR, "cursorToJsonWithClose exception: " + e.message)
                    } finally {
                        cursor?.close()
                    }
                }
                response.toString()
                request.callback?.callback(response)
                return
            }
            TASK_UPDATE -> {
                val jsonParam = param as JSONObject
                val contentValuesPair = BundleUtils.toContentValues(jsonParam.optJSONArray("values"))
                // As with insert, a null ContentValues means the pair's first value is the error
                // to forward.
                if (contentValuesPair.second == null) {
                    request.callback?.callback(contentValuesPair.first as Response?)
                } else {
                    val selection = BundleUtils.getSelection(jsonParam)
                    Log.d("ContentResolverTask", "selection: ${selection}")
                    val selectionArgs =
                        BundleUtils.getStringArray("selectionArgs",jsonParam)
                    var updateRows = 0
                    val bundlePair = BundleUtils.toQueryBundle(jsonParam)
                    // The update overload that takes a Bundle needs API 30. Otherwise the
                    // selection string and selectionArgs from the JSON are used.
                    if (bundlePair.second != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        Log.d("ContentResolverTask","bundlePair.second!=null")
                        updateRows = providerClient.update(uri,
                            contentValuesPair.second,  bundlePair.second)
                    } else {
                        Log.d("ContentResolverTask","uri: ${uri}")
                        updateRows = providerClient.update(uri,
                            contentValuesPair.second, selection, selectionArgs)
                    }
                    // Success means at least one row changed. A call that completes but matches 0
                    // rows is reported as error 213.
                    if (updateRows > 0) {
                        request.callback?.callback(Response.SUCCESS)
                    } else {
                        request.callback?.let { CallbackResponses.sendError(213,
                            "update error ,please check params",it) }
                    }
                }
            }
            else -> {
                // The delete branch unwraps the JSONObject from the Ref.ObjectRef. A null element
                // makes the !! below throw NullPointerException.
                val jsonParam = (param as Ref.ObjectRef<*>).element as JSONObject
                val selection = BundleUtils.getSelection(jsonParam!!)
                DebugLogger.log("selection: ", selection, "ContentResolverTask")
                val selectionArgs = BundleUtils.getStringArray("selectionArgs",(param.element as JSONObject?)!!)
                val bundlePair = BundleUtils.toQueryBundle(param.element as JSONObject)
                var deleteRows = 0
                // Same API 30 gate as update. Without a Bundle, the selection string and
                // selectionArgs decide which rows are removed.
                if (bundlePair.second != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Log.d("ContentResolverTask","delete bundlePair.second!=null")
                    deleteRows =
                        providerClient.delete(uri,  bundlePair.second)
                } else {
                    deleteRows = providerClient.delete(uri, selection, selectionArgs)
                }

                // As with update, zero deleted rows is reported as error 213 rather than success.
                if (deleteRows > 0) {
                    request.callback?.callback(Response.SUCCESS)
                } else {
                    request.callback?.let { CallbackResponses.sendError(213,
                        "delete error ,please check params",it) }
                }
            }
        }
    }

    /**
     * Every branch forwards the given response unchanged to request.callback, and the branches
     * differ only in the log text. No state of the task is changed.
     */
    override fun onResponse(response: Response) {
        when (taskType) {
            TASK_INSERT -> {
                Logger2.log("ContentResolverTask","insert response: ${response}")
                request.callback?.callback(response)
            }
            TASK_QUERY -> {
                Logger2.log("ContentResolverTask","query response error: ${response}")
                request.callback?.callback(response)
            }
            TASK_UPDATE -> {
                Logger2.log("ContentResolverTask","update response: ${response}")
                request.callback?.callback(response)
            }
            else -> {
                Logger2.log("ContentResolverTask","delete response: ${response}")
                request.callback?.callback(response)
            }
        }
    }

    /**
     * There is no delete constant. Any taskType other than 0, 1 or 2 runs the delete branch in
     * both run and onResponse.
     */
    companion object {
        val TASK_INSERT = 0
        val TASK_QUERY = 1
        val TASK_UPDATE = 2
    }
}
