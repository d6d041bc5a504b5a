/*
 * Converts between JSON descriptions and Android data holders. JSON items shaped {key, value,
 * type} are written into a Bundle or ContentValues, and a Bundle or Cursor is read into JSON by
 * following a schema of key/type rows. Every operation reports its outcome as a Response.
 * Converters that also build a value return it paired with that Response, and the value is null on
 * failure. bundleToJson recurses one level for nested bundles, and cursorToJson reuses it for the
 * cursor's extras.
 */
package app.core

import android.content.ContentValues
import android.database.Cursor
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.nearme.instant.common.utils.LogUtility
import org.brivirel.bridge.Response
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Stateless holder: the helpers share no fields and can be called in any order.
 */
object ConvertUtils2 {
const val TAG = "ConvertUtils"

/**
 * Pairs a Response with an optional result, so a failure can be returned as pair(response) with a
 * null second element.
 */
fun <T> pair(response: Response, content: T? = null) = Pair(response, content)

/**
 * Copies one item into obj only when obj is a ContentValues or Bundle; any other obj is left
 * unchanged and still gets a success Response. An unknown type string is skipped silently. Values
 * are read with the opt getters, so a mismatched value is coerced or falls back to the getter's
 * default (optInt gives 0 for a non-numeric value) instead of failing.
 */
private fun <T> putValue(serialize: JSONObject, obj: T): Response {
    /*
    parameter json style is:
    {
        "key": "name",
        "value": "value",
        "type": "bool/double/int/String/long",
    }
     */
    val key = serialize.optString("key")
    Log.d(TAG, "key: $key")
    if (TextUtils.isEmpty(key)) {
        Log.d(TAG, "key is null, not allowed")
        return Response(Response.CODE_ILLEGAL_ARGUMENT, "key is null, not allowed")
    }
    if (!serialize.has("value")) {
        Log.d(TAG, "key is null, not allowed")
        return Response(Response.CODE_ILLEGAL_ARGUMENT, "key is null, not allowed")
    }
    val type = serialize.optString("type")
    if (TextUtils.isEmpty(type)) {
        Log.d(TAG, "value is null, not allowed")
        return Response(Response.CODE_ILLEGAL_ARGUMENT, "value is null, not allowed")
    }
    // Only the writes are guarded here; an exception while putting becomes a generic-error
    // Response naming the key instead of propagating.
    try {
        when (obj) {
            is ContentValues -> {
                when (type) {
                    "String" -> obj.put(key, serialize.optString("value"))
                    "bool" -> obj.put(key, serialize.optBoolean("value"))
                    "double" -> obj.put(key, serialize.optDouble("value"))
                    "int" -> obj.put(key, serialize.optInt("value"))
                    "long" -> obj.put(key, serialize.optLong("value"))
                }
            }
            is Bundle -> {
                when (type) {
                    "String" -> obj.putString(key, serialize.optString("value"))
                    "bool" -> obj.putBoolean(key, serialize.optBoolean("value"))
                    "double" -> obj.putDouble(key, serialize.optDouble("value"))
                    "int" -> obj.putInt(key, serialize.optInt("value"))
                    "long" -> obj.putLong(key, serialize.optLong("value"))
                }
            }
        }
    } catch (e: Exception) {
        Log.e(TAG, "exception\uff1a ", e)
        return Response(Response.CODE_GENERIC_ERROR, "$key parse error, ${e.javaClass.simpleName}: ${e.message}")
    }
    return Response(Response.SUCCESS)
}

/**
 * Reads the keys listed in schema from bundle into a JSONObject, which becomes the Response
 * content. A missing key comes back as the Bundle getter default (false, 0, 0.0). A missing String
 * or byte array yields null, and JSONObject.put with null removes the key, so that key is absent
 * from the output. Unknown type strings are skipped. The first invalid row aborts the call and
 * discards rows already converted.
 */
@Throws(JSONException::class)
fun bundleToJson(bundle: Bundle?, schema: JSONArray?, depth: Int = 0): Response {
    /*
       depth: frontend incoming bundle nested depth, limit getExtras nested depth,
              recursive call while depth add 1
     */
    bundle ?: return Response(Response.CODE_GENERIC_ERROR, "bundle is null")
    if (schema == null || schema.length() == 0) {
        return Response(Response.CODE_ILLEGAL_ARGUMENT, "schema is null")
    }
    val jsonObject = JSONObject()
    val len = schema.length()
    for (i in 0 until len) {
        // schema rowSets param {"key": "ro_board_platform",  "type": "String"}
        val rowoSetJson = schema.optJSONObject(i)
        val key = rowoSetJson.optString("key")
        if (TextUtils.isEmpty(key)) {
            Log.d(TAG, "key is null, not allowed")
            return Response(Response.CODE_ILLEGAL_ARGUMENT, "key is null, not allowed")
        }
        val type = rowoSetJson.optString("type")
        if (TextUtils.isEmpty(type)) {
            Log.d(TAG, "type is null, not allowed")
            return Response(Response.CODE_ILLEGAL_ARGUMENT, "type is null, not allowed")
        }
        Log.d(TAG, "key $key type: $type")
        when (type) {
            "String" -> {
                jsonObject.put(key, bundle.getString(key))
            }
            "bool" -> {
                jsonObject.put(key, bundle.getBoolean(key))
            }
            "double" -> {
                jsonObject.put(key, bundle.getDouble(key))
            }
            "int" -> {
                jsonObject.put(key, bundle.getInt(key))
            }
            "long" -> {
                jsonObject.put(key, bundle.getLong(key))
            }
            "bundle" -> {
                // Check nested depth before processing nested bundle
                if (depth >= 1) {
                    return Response(1001,
                        "Bundle nesting limit exceeded (max 1 level) for key: $key")
                }
                
                // A nested row must carry its own non-empty "schema" array; without it the whole
                // conversion fails rather than skipping the key.
                val bundleSchema = rowoSetJson.optJSONArray("schema")
                if (bundleSchema != null && bundleSchema.length() > 0) {
                    // Pass depth + 1 to increment the nesting level
                    val subResponse = bundleToJson(bundle.getBundle(key), bundleSchema, depth + 1)
                    when {
                        // Check if depth limit was exceeded in nested call
                        subResponse.code == 1001 -> {
                            Log.w(TAG, subResponse.content as String)
                            return subResponse
                        }
                        // Handle other errors from nested call
                        subResponse.code != Response.CODE_SUCCESS -> {
                            Log.w(TAG, "Failed to parse sub-bundle for key: $key response: $subResponse")
                            jsonObject.put(key, JSONObject.NULL)
                        }
                        // Success: add nested object to parent JSON
                        else -> {
                            jsonObject.put(key, subResponse.content)
                        }
                    }
                } else {
                    Log.w(TAG, "Schema definition missing for bundle key: $key")
                    return Response(Response.CODE_ILLEGAL_ARGUMENT, "Schema definition missing for bundle key: $key")
                }
            }
            "bytes" -> {
                // The byte array becomes a JSONArray of numbers, one per byte.
                jsonObject.put(key, bundle.getByteArray(key)?.let { JSONArray(it) })
            }
        }
    }
    Log.d(TAG, "jsonObject $jsonObject")
    return Response(Response.CODE_SUCCESS, jsonObject)
}

// The cursor is always closed before returning.
fun cursorToJson(cursor: Cursor?, schema: JSONArray?, extrasSchema: JSONArray?, projection: Array<out String>?): Response {
    try {
        if (cursor == null || cursor.isClosed) {
            return Response(Response.CODE_GENERIC_ERROR, "cursor is empty or closed, query wrong")
        }
        if (projection == null) {
            return Response(Response.CODE_ILLEGAL_ARGUMENT, "projection is null")
        }
        if (schema == null) {
            return Response(Response.CODE_ILLEGAL_ARGUMENT, "schema is null")
        }
        val jsonArray = JSONArray()
        // An empty cursor returns here, so extras are never converted in that case; moveToFirst
        // below relies on at least one row existing.
        if (cursor.count == 0) {
            Log.d(TAG, "cursor is empty")
            // return no data, and let the fe handle
            return Response(Response.CODE_SUCCESS, jsonArray)
        }
        cursor.moveToFirst()
        do {
            val jsonObject = JSONObject()
            val len = schema.length()

            for (i in 0 until len) {
                val rowoSetJson = schema.optJSONObject(i)
                val key = rowoSetJson.optString("key")
                // The projection check runs before the key and type checks, so a schema row
                // outside the projection is ignored even if malformed. A row with an unknown type,
                // including "bool" (which this method does not read), is dropped silently.
                val isInProjection = projection.contains(key)
                if (!isInProjection) {
                    Log.d(TAG, "projection not contains ,ignore")
                    continue
                }
                if (TextUtils.isEmpty(key)) {
                    Log.d(TAG, "key is null, not allowed")
                    return Response(Response.CODE_ILLEGAL_ARGUMENT, "key is null, not allowed")
                }

                val index = cursor.getColumnIndexOrThrow(key)

                val type = rowoSetJson.optString("type")
                if (TextUtils.isEmpty(type)) {
                    Log.d(TAG, "type is null, not allowed")
                    return Response(Response.CODE_ILLEGAL_ARGUMENT, "type is null, not allowed")
                }

                when (type) {
                    "String" -> {
                        jsonObject.put(key, cursor.getString(index))
                    }
                    "double" -> {
                        jsonObject.put(key, cursor.getDouble(index))
                    }
                    "int" -> {
                        jsonObject.put(key, cursor.getInt(index))
                    }
                    "long" -> {
                        jsonObject.put(key, cursor.getLong(index))
                    }
                    "bytes" -> {
                        jsonObject.put(key, cursor.getBlob(index)?.let { JSONArray(it) })
                    }
                }
            }
            jsonArray.put(jsonObject)
        } while (cursor.moveToNext())
        // When extrasSchema has entries, the converted cursor extras are appended after the rows
        // as one more element. For example, two rows give [{row1}, {row2}, {"extras": {...}}].
        if (extrasSchema?.length() != null && extrasSchema.length() > 0) {
            val jsonObject = JSONObject()
            val bundleJson = bundleToJson(cursor.extras, extrasSchema)
            when {
                // A nesting-limit failure in the extras discards all converted rows and returns
                // the 1001 Response. Any other failure keeps the rows and stores a JSON null under
                // "extras".
                bundleJson.code == 1001 -> {
                    Log.w(TAG, bundleJson.content as String)
                    return bundleJson
                }
                bundleJson.code != Response.CODE_SUCCESS -> {
                    Log.w(TAG, "Failed to parse sub-bundle for key: extras response: $bundleJson")
                    jsonObject.put("extras", JSONObject.NULL)
                }
                else -> {
                    jsonObject.put("extras", bundleJson.content)
                }
            }
            jsonArray.put(jsonObject)
        }
        return Response(Response.CODE_SUCCESS, jsonArray)
    } catch (e: Exception) {
        LogUtility.e(TAG, "cursorToJsonWithClose exception: ", e)
        return Response(Response.CODE_GENERIC_ERROR, "cursorToJsonWithClose exception: ${e.message}")
    } finally {
        cursor?.close()
    }
}

// Joins the selection items, e.g. ["age > 15", "name = 'hap'"], with " and ".
fun buildSelection(params: JSONObject): String? {
    if (!params.has("selection")) {
        return null
    }
    val selection = params.optJSONArray("selection")
    val stringBuilder = StringBuilder()
    val len = selection.length()
    for(i in 0 until len) {
        val item = selection.optString(i)
        if (TextUtils.isEmpty(item)) {
            continue
        }
        if (stringBuilder.isNotEmpty()) {
            stringBuilder.append(" and ")
        }
        stringBuilder.append(item)
    }
    return stringBuilder.toString()
}

/**
 * Returns null when key is absent or not an array. Otherwise it returns an array of the same
 * length, with each element read through optString.
 */
fun getStringArray(params: JSONObject, key: String): Array<out String>? {
    if (!params.has(key)) {
        return null
    }
    val array = params.optJSONArray(key) ?: return null
    val len = array.length()
    // Pre-filled with empty strings so the array type is non-null before the loop overwrites each
    // slot.
    val projections = Array(len, {""})
    for (i in 0 until len) {
        val item = array.optString(i) ?: ""
        projections[i] = item
    }
    return projections
}

/**
 * An absent "bundle" is not an error: it yields success with a null Bundle, so callers can tell
 * "nothing given" from a failure. A value that is present but empty or not an array is rejected.
 * Items go through putValue in order, and the first failing item's Response is returned,
 * discarding the partly filled Bundle.
 */
fun parseBundle(params: JSONObject) : Pair<Response, Bundle?> {
    if (!params.has("bundle")) {
        return pair(Response.SUCCESS, null)
    }

    val array = params.optJSONArray("bundle")
    if (array == null || array.length() == 0) {
        Log.d(TAG, "content values is null, not allowed")
        return pair(Response(Response.CODE_ILLEGAL_ARGUMENT, "content values is null"))
    }
    val bundle = Bundle()
    val len = array.length()
    for (i in 0 until len) {
        val item = array.optJSONObject(i)
        val response = putValue(item, bundle)
        if (response.code != Response.CODE_SUCCESS) {
            return pair(response)
        }
    }
    return pair(Response.SUCCESS, bundle)
}

/**
 * Unlike parseBundle, only a null array is rejected here; an empty array gives success with an
 * empty ContentValues. The first item putValue rejects ends the loop, and its Response is returned
 * with no values.
 */
fun toContentValues(array: JSONArray?) : Pair<Response, ContentValues?> {
    if (array == null) {
        Log.d(TAG, "content values is null , not allowed")
        return pair(Response(Response.CODE_ILLEGAL_ARGUMENT, "content values is null"))
    }
    val contentValues = ContentValues()
    val len = array.length()
    for (i in 0 until len) {
        val item = array.optJSONObject(i)
        val response = putValue(item, contentValues)
        if (response.code != Response.CODE_SUCCESS) {
            return pair(response)
        }
    }
    return pair(Response.SUCCESS, contentValues)
}
}
