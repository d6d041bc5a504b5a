/*
 * Runs a content-provider query for a bridge request and returns the result through the request's
 * callback. Every query parameter is read from the shared JSON in params. That JSON must be
 * non-null when execute runs, because each read uses !!. onResult only logs the response it is
 * given and forwards it unchanged.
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

class QueryCallback(
    private val params: AtomicReference<JSONObject?>,
    private val request: Request,
    private val uri: Uri
) : ContentObserverRegistry.ProviderOperation {

    override fun onResult(response: Response) {
        LogUtility.e("ContentResolverTask", "query response error: $response")
        request.callback?.callback(response)
    }

    @Throws(RemoteException::class)
    override fun execute(providerClient: ContentProviderClient) {
        // A missing projection array becomes empty. It then gets the illegal-argument reply below,
        // so no query ever runs without named columns.
        val projection = ConvertUtils2.getStringArray(params.get()!!, "projection") ?: arrayOf()
        if (projection.isNotEmpty()) {
            val selection = ConvertUtils2.buildSelection(params.get()!!)
            val selectionArgs = ConvertUtils2.getStringArray(params.get()!!, "selectionArgs")
            val sortOrder = params.get()!!.optString("sortOrder")
            val bundlePair = ConvertUtils2.parseBundle(params.get()!!)
            // The Bundle query overload exists only from API 26. A parsed bundle is therefore used
            // only there, and selection, selectionArgs and sortOrder are then ignored. On older
            // devices the bundle is dropped and the selection arguments are used.
            val cursor = if (bundlePair.second != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.d("ContentResolverTask", " providerClient.query bundle")
                providerClient.query(uri, projection, bundlePair.second, null)
            } else {
                providerClient.query(uri, projection, selection, selectionArgs, sortOrder)

            }

            // The cursor rows become the response, shaped by the optional schema and extrasSchema
            // arrays and by the same projection used for the query.
            val response = ConvertUtils2.cursorToJson(
                cursor,
                params.get()!!.optJSONArray("schema"),
                params.get()!!.optJSONArray("extrasSchema"),
                projection
            )

            request.callback?.callback(response)
        } else {
            request.callback?.callback(Response(Response.CODE_ILLEGAL_ARGUMENT, "projection must not be empty"))

        }
    }
}
