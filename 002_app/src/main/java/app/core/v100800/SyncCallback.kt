/*
 * Runs a content-provider call described by a JSON params object and delivers the result in one of
 * two ways, chosen by type: 0 passes it to a Request's callback, and any other value stores it in
 * a Ref.ObjectRef<Response> for the caller to read. Both paths read the method and args, build the
 * extras Bundle, and reject a caller-supplied __engine_rpk_package__ key with
 * CODE_ILLEGAL_ARGUMENT. They can add the package name under that key, then convert the returned
 * Bundle with bundleToJson using the params' schema. handleResponse sends a ready-made Response to
 * the same destination.
 */
package app.core.v100800

import android.content.ContentProviderClient
import android.net.Uri
import android.os.Bundle
import android.util.Log
import app.core.ConvertUtils2.bundleToJson
import app.core.ConvertUtils2.parseBundle
import kotlin.jvm.internal.Ref
import org.brivirel.bridge.Request
import org.brivirel.bridge.Response
import org.json.JSONObject

class SyncCallback(val params: JSONObject, val request: Any, val config: ContentHandler, val packageName: String, val type: Int) : ProviderTask {

    override fun handleProvider(provider: ContentProviderClient, uri: Uri) {
        when (type) {
            0 -> {
                val method = params.optString("method")
                Log.d("ContentResolverTask", "method: $method")
                val arg = params.optString("args")
                Log.d("ContentResolverTask", "args: $arg")
                // Only the second part of the parsed pair, the extras, is used; a null one becomes
                // an empty Bundle so the key check and put below still work.
                var bundle = parseBundle(params).second
                if (bundle == null) {
                    bundle = Bundle()
                }
                // The reserved key may be set only here, so a caller that supplies it gets an
                // illegal-argument response and no provider call is made.
                if (bundle.containsKey("__engine_rpk_package__")) {
                    (request as Request).callback?.let { callback ->
                        CallbackResponses.respond(Response.CODE_ILLEGAL_ARGUMENT, "__engine_rpk_package__ params not allowed", callback)
                    }
                    return
                }
                // appendPackageParam decides whether the provider is told the calling package
                // name.
                if (config.appendPackageParam) {
                    bundle.putString("__engine_rpk_package__", packageName)
                }
                // When the Request has no callback, the result is still computed but never
                // delivered.
                val queryResult = provider.call(method, arg, bundle)
                val response = bundleToJson(queryResult, params.optJSONArray("schema"), 0)
                (request as Request).callback?.callback(response)
            }

            else -> {
                val method = params.optString("method")
                Log.d("ContentResolverTask", "method: $method")
                val arg = params.optString("args")
                Log.d("ContentResolverTask", "args: $arg")
                var bundle = parseBundle(params).second
                if (bundle == null) {
                    bundle = Bundle()
                }
                // Same rejection as type 0, but the error is stored in the reference instead of
                // sent to a callback.
                if (bundle.containsKey("__engine_rpk_package__")) {
                    (request as Ref.ObjectRef<Response>).element = Response(
                        Response.CODE_ILLEGAL_ARGUMENT, "__engine_rpk_package__ params not allowed"
                    )
                    return
                }
                if (config.appendPackageParam) {
                    bundle.putString("__engine_rpk_package__", packageName)
                }
                // The converted result overwrites whatever the reference held before.
                val callbackResult = provider.call(method, arg, bundle)
                (request as Ref.ObjectRef<Response>).element = bundleToJson(
                    callbackResult, params.optJSONArray("schema"), 0)
            }
        }

    }

    override fun handleResponse(response: Response) {
        when (type) {
            0 -> {
                Logger2.log("ContentResolverTask","insert response: $response")
                (request as Request).callback?.callback(response)
            }

            else -> {
                Logger2.log("ContentResolverTask","insert response: $response")
                (request as Ref.ObjectRef<Response>).element = response
            }
        }
    }
}
