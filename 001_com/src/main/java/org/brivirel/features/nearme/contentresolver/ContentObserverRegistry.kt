/*
 * Bridges script requests to Android content providers: insert, update, delete, query, call and
 * file opening all go through executeProvider, which binds the package, acquires an unstable
 * provider client, runs one ProviderOperation handler and always releases the client. Each handler
 * turns request JSON into provider arguments and reports through the request's callback. Change
 * observation is separate: registerObserver records the Uri-to-Request pairing in observerLazy and
 * registers HapContentObserver's shared observer, and changeObserver later routes each notified
 * Uri back to its stored request. release drops the observer key's listener and empties the map.
 */
package org.brivirel.features.nearme.contentresolver

import android.content.ContentProviderClient
import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import android.util.Log
import app.core.PackageUtils
import app.core.ConvertUtils2.buildSelection
import app.core.ConvertUtils2.bundleToJson
import app.core.ConvertUtils2.cursorToJson
import app.core.ConvertUtils2.getStringArray
import app.core.ConvertUtils2.parseBundle
import app.core.ConvertUtils2.toContentValues
import app.core.dispatchByResponseType
import com.nearme.common.util.AppUtil
import com.nearme.instant.common.utils.LogUtility
import java.io.FileNotFoundException
import java.io.IOException
import org.brivirel.bridge.InstanceManager
import org.brivirel.bridge.Request
import org.brivirel.bridge.Response
import org.brivirel.features.nearme.contentresolver.HapContentObserver.UriListener
import org.brivirel.render.jsruntime.serialize.SerializeObject
import org.json.JSONObject

class ContentObserverRegistry(packageName: String?, needQuery: Boolean) : InstanceManager.IInstance {

  /**
   * Contract for one provider action. execute runs only when a client was acquired. onResult
   * receives error responses built by executeProvider, including for exceptions that escape
   * execute.
   */
  interface ProviderOperation {
    fun execute(contentProviderClient: ContentProviderClient)
    fun onResult(response: Response)
  }

  /**
   * When non-null, executeProvider binds this package to the requesting rpk package before each
   * provider access.
   */
  var packageName: String? = null
  /**
   * Set once, by the first registerObserver call, from the engine's package. It is the key under
   * which the listener and watched URIs are kept in HapContentObserver.
   */
  private var observerKey: String? = null

  /**
   * When true, every provider URI gets the rpk package appended as a query parameter named
   * KEY_RPK_PACKAGE.
   */
  private var appendPackageParam = false
  /**
   * Maps each watched Uri to the request whose callback receives change notifications. Every
   * access synchronizes on the map itself, because notifications can arrive while requests add or
   * remove entries.
   */
  private val observerLazy: HashMap<Uri, Request> = HashMap()
  /**
   * Listener registered with HapContentObserver. It scans all keys and fires the stored request's
   * callback with CODE_SUCCESS and the Uri string for each equal key. A stored request's callback
   * is therefore reused for every later change.
   */
  var changeObserver = UriListener { uri: Uri? ->
    Log.d(TAG, "notifyChange: $uri")
    synchronized(observerLazy) {
      for (key in observerLazy.keys) {
        Log.d(TAG, "mRequestMap: $key")
        if (key == uri) {
          Log.w(TAG, "mRequestMap callback: $key")
          val value = observerLazy[key]
          value?.callback?.callback(Response(Response.CODE_SUCCESS, uri.toString()))
        }
      }
    }
  }

  init {
    this.packageName = packageName
    appendPackageParam = needQuery
  }

  /**
   * Runs a provider call() through CallHandler. Unlike the other operations, the Uri is used only
   * to pick the provider.
   */
  fun callProvider(request: Request, uri: Uri) {
    val params = request.getJSONParams()
    val rpkPackage = request.getApplicationContext().getPackage()

    executeProvider(CallHandler(params, request), uri, rpkPackage)
  }

  fun delete(request: Request, uri: Uri) {
    val params = request.getJSONParams()
    val rpkPackage = request.getApplicationContext().getPackage()
    executeProvider(DeleteHandler(params, uri, request), uri, rpkPackage)
  }

  fun executeProvider(operation: ProviderOperation, uri: Uri, rpkPackage: String) {
    var providerClient: ContentProviderClient? = null
    try {
      val pkg = packageName
      if (pkg != null) {
        PackageUtils.bindPackage(AppUtil.getAppContext(), pkg, rpkPackage)
      }
      val newUri =
        if (appendPackageParam) uri.buildUpon().appendQueryParameter(
          KEY_RPK_PACKAGE, rpkPackage
        ).build() else uri
      Log.d(TAG, "executeResolver newUri: $newUri")
      providerClient =
        AppUtil.getAppContext().contentResolver.acquireUnstableContentProviderClient(newUri)
      if (providerClient != null) {
        operation.execute(providerClient)
      } else {
        operation.onResult(
          Response(208, "Failed to find provider info for $newUri")
        )
      }
    } catch (e: Exception) {
      // FileNotFoundException is tested before IOException because it is a subclass, so swapping
      // these branches would send file-not-found errors to CODE_IO_ERROR instead of 301.
      if (e is SecurityException) {
        operation.onResult(Response(209, "security exception: ${e.message}"))
      } else if (e is FileNotFoundException) {
        operation.onResult(Response(301, "file not found exception${e.message}"))
      } else if (e is IOException) {
        operation.onResult(Response(Response.CODE_IO_ERROR, "IO exception${e.message}"))
      } else {
        operation.onResult(Response(Response.CODE_GENERIC_ERROR, e.message))
      }
    } finally {
      // Runs on success and on failure, so the client is released exactly once whatever the
      // handler did.
      if (providerClient != null) {
        providerClient.release()
      }
    }
  }

  fun insert(request: Request, uri: Uri) {
    val params = request.getJSONParams()
    val rpkPackage = request.getApplicationContext().getPackage()
    executeProvider(InsertHandler(params, request, uri), uri, rpkPackage)
  }

  /**
   * Uses serialized parameters rather than JSON, because OpenFileHandler reads them as a
   * SerializeObject.
   */
  fun openFile(request: Request, uri: Uri) {
    val params = request.getSerializeParams()
    val rpkPackage = request.getApplicationContext().getPackage()

    executeProvider(OpenFileHandler(params, request, uri), uri, rpkPackage)
  }

  fun update(request: Request, uri: Uri) {
    val params = request.getJSONParams()
    val rpkPackage = request.getApplicationContext().getPackage()

    executeProvider(UpdateHandler(params, request, uri), uri, rpkPackage)
  }

  /**
   * The first call fixes observerKey and attaches changeObserver. Later calls reuse that key even
   * if they come from another request.
   */
  fun registerObserver(request: Request, uri: Uri) {
    if (observerKey == null) {
      observerKey = request.getHapEngine().getPackage()
      LogUtility.w("NearmeContentResolver", "key: $observerKey")
      HapContentObserver.addObserver(observerKey, changeObserver)
      Log.d(TAG, "init observer")
    }
    val key = observerKey
    if (key == null) {
      request.getCallback()?.callback(Response(Response.CODE_ILLEGAL_ARGUMENT, "key must not be null"))
      return
    }
    // addUri returning true means the Uri is already watched under this key. That answers 212 and
    // leaves the earlier request's callback in place.
    val isExist = HapContentObserver.addUri(key, uri)

    Log.d(TAG, "registerObserver isExist: $isExist  uri: $uri")
    if (isExist) {
      request.getCallback()?.callback(Response(212, "$uri Already registered "))
      return
    }
    // No callback fires on successful registration. The stored request hears only of later
    // changes.
    synchronized(observerLazy) { observerLazy.put(uri, request) }

    // Passing false to registerContentObserver means changes to descendant URIs of this Uri are
    // not reported.
    AppUtil.getAppContext()
      .contentResolver
      .registerContentObserver(uri, false, HapContentObserver.getObserver())
  }

  /**
   * Fails with CODE_GENERIC_ERROR until registerObserver has set observerKey.
   */
  fun unregisterObserver(request: Request, uri: Uri) {
    val key = observerKey
    if (key == null) {
      request.getCallback()?.callback(Response(Response.CODE_GENERIC_ERROR, "you must registerObserver first"))
      return
    }

    // The Uri leaves observerLazy only when HapContentObserver says it held the Uri. Otherwise the
    // request gets Response.ERROR.
    val hasKey = HapContentObserver.releaseUri(key, uri)

    Log.d(TAG, "unregisterObserver hasKey: $hasKey  uri: $uri")
    if (hasKey) {
      synchronized(observerLazy) { observerLazy.remove(uri) }
      request.getCallback()?.callback(Response(3))
    } else {
      request.getCallback()?.callback(Response.ERROR)
    }
  }

  fun query(request: Request, uri: Uri) {
    val params = request.getJSONParams()
    val rpkPackage = request.getApplicationContext().getPackage()

    executeProvider(QueryCallback(params, request, uri), uri, rpkPackage)
  }

  /**
   * Detaches the listener for the current key and forgets all stored requests, so no further
   * change callbacks reach them.
   */
  override fun release() {

    HapContentObserver.removeObserver(observerKey)
    synchronized(observerLazy) { observerLazy.clear() }
  }

  override fun getFeatureName(): String {
    return "nearme.contentresolver"
  }

  private class InsertHandler(
    private val params: JSONObject,
    private val request: Request,
    private val uri: Uri
  ) : ProviderOperation {

    override fun execute(contentProviderClient: ContentProviderClient) {
      // The pair's first element is the response to report when conversion fails, which the null
      // second element signals.
      val contentValuesPair = toContentValues(params.optJSONArray(KEY_VALUES))

      val codeValuesPair = contentValuesPair.first
      if (contentValuesPair.second == null) {
        request.getCallback()?.callback(codeValuesPair)
        return
      }

      val contentValues = contentValuesPair.second

      val bundle = parseBundle(params)

      // The Bundle-extras overload of insert exists only from API 30 (R). Older devices, or a
      // request without a bundle, use the plain overload.
      val resultUri: Uri?
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && bundle.second != null) {
        resultUri = contentProviderClient.insert(uri, contentValues, bundle.second)
      } else {
        resultUri = contentProviderClient.insert(uri, contentValues)
      }
      val result = resultUri?.lastPathSegment


      Log.e(TAG, "resultUri: $resultUri last: ${resultUri?.lastPathSegment}")
      if (result != null && result == "-1") {
        request.getCallback()?.callback(Response(213, "insert error ,please check params"))
      } else {
        request.getCallback()?.callback(Response.SUCCESS)
      }
    }

    override fun onResult(response: Response) {

      LogUtility.e(TAG, "insert response: $response")
      request.getCallback()?.callback(response)
    }
  }

  private class OpenFileHandler(
    private val params: SerializeObject,
    private val request: Request,
    private val uri: Uri
  ) : ProviderOperation {

    override fun execute(contentProviderClient: ContentProviderClient) {
      // An absent origin comes back empty from optString and is rejected here.
      val origin = params.optString(KEY_ORIGIN)
      if (TextUtils.isEmpty(origin)) {
        request.getCallback()?.callback(Response(Response.CODE_ILLEGAL_ARGUMENT, "origin is null"))
        return
      }
      // An android.resource Uri cannot be combined with origin "assets". Such a Uri may still be
      // read with origin "file".
      val scheme = uri.scheme
      if (scheme != null && scheme.startsWith(ContentResolver.SCHEME_ANDROID_RESOURCE)
        && origin == "assets"
      ) {
        request.getCallback()?.callback(Response(Response.CODE_ILLEGAL_ARGUMENT, "assets not support android.resource:// "))
        return
      }

      if (origin == "file") {
        try {

          // Mode "r" opens read-only. When the provider returns null, the callback is answered and
          // execute returns.
          val parcelFileDescriptor = contentProviderClient.openFile(uri, "r") ?: run {
            request.getCallback()?.callback(Response(Response.CODE_GENERIC_ERROR, "file descriptor is null"))
            return
          }

          // AutoCloseInputStream closes the descriptor when the stream closes, and use closes the
          // stream after dispatch, even when dispatch throws.
          ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor).use { fileInputStream ->
            dispatchByResponseType(request, fileInputStream)
          }
        } catch (e: Exception) {

          Log.e(TAG, "FILE ERROR", e)
          request.getCallback()?.callback(Response(Response.CODE_GENERIC_ERROR, "error: ${e.message}"))
        }
      } else if (origin == "assets") {

        try {
          // openAssetFile returns an AssetFileDescriptor, which can cover only part of an
          // underlying file. createInputStream reads just that range.
          val parcelFileDescriptorAssets = contentProviderClient.openAssetFile(uri, "r") ?: run {
            request.getCallback()?.callback(Response(Response.CODE_GENERIC_ERROR, "file descriptor is null"))
            return
          }
          val inputStream = parcelFileDescriptorAssets.createInputStream() ?: return
          inputStream.use { inputStream -> dispatchByResponseType(request, inputStream) }
        } catch (e: Exception) {

          Log.e(TAG, "ASSET ERROR", e)
          request.getCallback()?.callback(Response(Response.CODE_GENERIC_ERROR, "error: ${e.message}"))
        }
      } else {
        request.getCallback()?.callback(Response(Response.CODE_ILLEGAL_ARGUMENT, "origin not supported: $origin"))
      }
    }

    override fun onResult(response: Response) {
      LogUtility.e(TAG, "openFile response: $response")
      request.getCallback()?.callback(response)
    }
  }

  private class DeleteHandler(
    private val params: JSONObject,
    private val uri: Uri,
    private val request: Request
  ) : ProviderOperation {

    override fun execute(contentProviderClient: ContentProviderClient) {
      // Builds both the selection form and, below, the Bundle form. Only one of them reaches the
      // provider.
      val selection = buildSelection(params)
      Log.d(TAG, "selection: $selection")

      val selectionArgs = getStringArray(params, KEY_SELECTION_ARGS)

      val resolvePair = parseBundle(params)

      val result: Int
      // The Bundle is preferred on API 30 and later. Without a bundle, or below R, selection and
      // selectionArgs are used.
      if (resolvePair.second != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        Log.d(TAG, "delete bundlePair.second!=null")
        result = contentProviderClient.delete(uri, resolvePair.second)
      } else {
        result = contentProviderClient.delete(uri, selection, selectionArgs)
      }
      "result: $result"
      // Deleting zero rows is reported as error 213, not as success.
      if (result > 0) {
        request.getCallback()?.callback(Response.SUCCESS)
      } else {
        request.getCallback()?.callback(Response(213, "delete error ,please check params"))
      }
    }

    override fun onResult(response: Response) {
      LogUtility.e(TAG, "delete response: $response")
      request.getCallback()?.callback(response)
    }
  }

  private class UpdateHandler(
    private val params: JSONObject,
    private val request: Request,
    private val uri: Uri
  ) : ProviderOperation {

    override fun execute(contentProviderClient: ContentProviderClient) {
      // Values are checked before anything else, so a bad values array answers with the conversion
      // response and the provider is never touched.
      val contentValuesPair = toContentValues(params.optJSONArray(KEY_VALUES))
      val resultCodePair = contentValuesPair.first
      if (contentValuesPair.second == null) {
        request.getCallback()?.callback(resultCodePair)
        return
      }
      val contentValues = contentValuesPair.second

      val selection = buildSelection(params)
      val selectionArgs = getStringArray(params, KEY_SELECTION_ARGS)

      val resolvePair = parseBundle(params)

      val result: Int
      if (resolvePair.second != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // Bundle only in Android R (API level 30) and later.
        result = contentProviderClient.update(uri, contentValues, resolvePair.second!!)
      } else {
        result = contentProviderClient.update(uri, contentValues, selection, selectionArgs)
      }
      // An update matching no rows reports 220.
      if (result > 0) {
        request.getCallback()?.callback(Response.SUCCESS)
      } else {
        request.getCallback()?.callback(Response(220, "update error ,please check params"))
      }
    }

    override fun onResult(response: Response) {
      LogUtility.e(TAG, "update response: $response")
      request.getCallback()?.callback(response)
    }
  }

  private class CallHandler(
    private val params: JSONObject,
    private val request: Request
  ) : ProviderOperation {

    override fun execute(contentProviderClient: ContentProviderClient) {
      // optString yields an empty string for a missing method or args key, and the call still goes
      // to the provider.
      val method = params.optString(KEY_METHOD)
      Log.d(TAG, "method: $method")
      val args = params.optString(KEY_ARGS)
      Log.d(TAG, "args: $args")

      val bundlePair = parseBundle(params)

      // The provider's result Bundle is converted to JSON using the request's schema array before
      // being returned.
      val value = contentProviderClient.call(method, args, bundlePair.second)

      request.getCallback()?.callback(bundleToJson(value, params.optJSONArray(KEY_SCHEMA)))
    }

    override fun onResult(response: Response) {
      LogUtility.e(TAG, "insert response: $response")
      request.getCallback()?.callback(response)
    }
  }

  private class QueryCallback(
    private val params: JSONObject,
    private val request: Request,
    private val uri: Uri
  ) : ProviderOperation {

    /**
     * The projection is read from params three times: once for the query itself and again for
     * cursorToJson.
     */
    override fun execute(contentProviderClient: ContentProviderClient) {
      val extrasSchema = params.optJSONArray(KEY_EXTRAS_SCHEMA)
      val selection = buildSelection(params)
      val selectionArgs = getStringArray(params, KEY_SELECTION_ARGS)

      val bundlePair = parseBundle(params)

      val cursor: Cursor?
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && bundlePair.second != null) {
        cursor = contentProviderClient
          .query(uri, getStringArray(params, KEY_PROJECTION), bundlePair.second, CancellationSignal())
      } else {
        cursor = contentProviderClient
          .query(
            uri, getStringArray(params, KEY_PROJECTION), selection, selectionArgs,
            params.optString(KEY_SORT_ORDER)
          )
      }

      // The cursor, which may be null, is handed to cursorToJson along with the schema, extras
      // schema and projection.
      request.getCallback()?.callback(cursorToJson(cursor, params.optJSONArray(KEY_SCHEMA), extrasSchema, getStringArray(params, KEY_PROJECTION)))
    }

    override fun onResult(response: Response) {
      LogUtility.e(TAG, "query response: $response")
      request.getCallback()?.callback(response)
    }
  }

  companion object {

    const val TAG = "ContentResolverTask"

    const val KEY_METHOD = "method"

    const val KEY_ARGS = "args"

    const val KEY_VALUES = "values"

    const val KEY_FILE_NAME = "fileName"
    const val KEY_ORIGIN = "origin"
    const val KEY_PROJECTION = "projection"
    const val KEY_SORT_ORDER = "sortOrder"
    const val KEY_SELECTION = "selection"
    const val KEY_SELECTION_ARGS = "selectionArgs"

    const val KEY_RESPONSE_TYPE = "responseType"

    // Name of SchemaArray.
    const val KEY_SCHEMA = "schema"

    // Name of SchemaArray.
    const val KEY_EXTRAS_SCHEMA = "extrasSchema"
    const val KEY_BUNDLE = "bundle"
    const val KEY_URI = "uri"
    /**
     * Query parameter name used by executeProvider when appendPackageParam is set.
     */
    const val KEY_RPK_PACKAGE = "__engine_rpk_package__"

  }

}
