/*
 * Applies a content-provider update for a bridge request and reports success or failure through
 * the request's callback. execute reads values, selection and an optional bundle from the shared
 * JSON in params. That JSON must be non-null, since each read uses !!. Values that fail conversion
 * end the call before the provider is touched.
 */
package org.brivirel.features.nearme.contentresolver

import android.content.ContentProviderClient
import android.net.Uri
import android.os.Build
import android.os.RemoteException
import android.util.Log
import app.core.ConvertUtils2
import com.nearme.instant.common.utils.LogUtility
import java.util.concurrent.atomic.AtomicReference
import org.brivirel.bridge.Request
import org.brivirel.bridge.Response
import org.json.JSONObject

class UpdateCallback(
    private val params: AtomicReference<JSONObject?>,
    private val request: Request,
    private val uri: Uri
) : ContentObserverRegistry.ProviderOperation {

    override fun onResult(value: Response) {
        LogUtility.e("ContentResolverTask", "update response: $value")
        request.callback?.callback(value)
    }

    @Throws(RemoteException::class)
    override fun execute(providerClient: ContentProviderClient) {
        val values = params.get()!!.optJSONArray("values")
        val contentValues = ConvertUtils2.toContentValues(values)
        // ContentValues 解析失败，直接返回
        if (contentValues.second == null) {
            // The first element of the pair holds the error response to send when the second is
            // null.
            request.callback?.callback(contentValues.first)
            return
        }
        val selection = ConvertUtils2.buildSelection(params.get()!!)
        Log.d("ContentResolverTask", "selection: $selection")
        val selectionArgs = ConvertUtils2.getStringArray(params.get()!!, "selectionArgs")
        val bundlePair = ConvertUtils2.parseBundle(params.get()!!)
        // The Bundle update overload needs API 30, unlike the query path, which needs API 26. When
        // a bundle is present on an older device, the selection and selectionArgs path is used
        // instead.
        val result = if (bundlePair.second != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Log.d("ContentResolverTask", "bundlePair.second!=null")
            providerClient.update(uri, contentValues.second, bundlePair.second)
        } else {
            Log.d("ContentResolverTask", "uri: $uri")
            providerClient.update(uri, contentValues.second, selection, selectionArgs)
        }
        // The provider returns the number of rows changed. A selection that matches no row
        // therefore returns 0 and is reported as error 213, even though nothing threw.
        if (result > 0) {
            request.callback?.callback(Response.SUCCESS)
        } else {
            request.callback?.callback(Response(213, "update error ,please check params"))
        }
    }
}
