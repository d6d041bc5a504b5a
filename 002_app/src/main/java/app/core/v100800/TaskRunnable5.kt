/*
 * Runs one of five background jobs off the calling thread: forwarding a statistics event to a card
 * listener, starting a dex update, inserting a tracking row into a content provider, recording a
 * track event, or serving a synchronous content-resolver request. Each constructor fixes kind and
 * fills the five shared slots in its own order, and run() casts the slots back to the types that
 * constructor took. In the resolver job, the caller blocks on a CountDownLatch and then reads the
 * Response holder that run() fills.
 */
package app.core.v100800

import android.content.ContentProviderClient
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.util.Log
import com.nearme.instant.xcard.runDexUpdate
import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.utils.logger
import java.io.File
import java.util.HashMap
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref
import org.brivirel.bridge.InstanceManager
import org.brivirel.bridge.Request
import org.brivirel.bridge.Response
import org.brivirel.features.nearme.contentresolver.NearmeContentResolver
import org.json.JSONObject

/**
 * Runnable shared by several background tasks; [kind] selects which task runs
 * and the remaining fields hold that task's arguments.
 */
class TaskRunnable5 : Runnable {
    /**
     * The five slots carry no fixed meaning; which argument lands in which slot depends on the
     * constructor, so a cast in run() must match the constructor with the same kind.
     */
    @JvmField val target: Any
    @JvmField val first: Any
    @JvmField val second: Any
    @JvmField val payload: Any
    @JvmField val extra: Any
    @JvmField val kind: Int

    /**
     * Kind 0: the store's listener gets the two strings, the map and the extra string, in that
     * order.
     */
    constructor(target: CardStore, first: String, second: String, payload: HashMap<*, *>, extra: String) {
        this.kind = 0
        this.target = target
        this.first = first
        this.second = second
        this.payload = payload
        this.extra = extra
    }
    /**
     * Kind 1: the File is kept in target, but run() passes it to runDexUpdate third, between the
     * two strings and the Context.
     */
    constructor(first: String, second: String, target: File, payload: Context, extra: String) {
        this.kind = 1
        this.first = first
        this.second = second
        this.target = target
        this.payload = payload
        this.extra = extra
    }
    /**
     * Kind 2: appId goes to first, eventGroup to second and eventId to extra; these are used only
     * in the success log line.
     */
    constructor(target: TrackToDccHelper, payload: ContentValues, appId: String, eventGroup: String, eventId: String) {
        this.kind = 2
        this.target = target
        this.payload = payload
        this.first = appId
        this.second = eventGroup
        this.extra = eventId
    }
    /**
     * Kind 3: the JSON properties sit in extra and the five-argument function sits in payload.
     */
    constructor(target: TrackApi, extra: JSONObject, first: String, second: String, payload: Function5<Any?, Any?, Any?, Any?, Any?, Any?>) {
        this.kind = 3
        this.target = target
        this.extra = extra
        this.first = first
        this.second = second
        this.payload = payload
    }
    /**
     * Kind 4: the caller should wait on the latch and read payload.element once the latch opens.
     */
    internal constructor(target: Uri, first: NearmeContentResolver, second: Request, extra: CountDownLatch, payload: Ref.ObjectRef<Response>) {
        this.kind = 4
        this.target = target
        this.first = first
        this.second = second
        this.extra = extra
        this.payload = payload
    }

    public override fun run() {
        // Only 0 to 4 are set by the constructors, so else handles kind 4.
        when (this.kind) {
            0 -> {
                val store = this.target as CardStore
                val firstValue = this.first as String
                val secondValue = this.second as String
                val params = this.payload as HashMap<*,*>
                val extraValue = this.extra as String
                (store).listener.onStatisticsEvent(firstValue, secondValue, params, extraValue)
            }
            1 -> {
                runDexUpdate(this.first as String, this.second as String, this.target as File, this.payload as Context, this.extra as String)
            }
            2 -> {
                val contentValues = this.payload as ContentValues
                val appId = this.first as String
                val eventGroup = this.second as String
                val eventId = this.extra as String
                val dccTarget = this.target as TrackToDccHelper
                // If acquiring the client throws, the job logs and ends because no client exists
                // to release.
                val contentProviderClient: ContentProviderClient? = try {
                    dccTarget.resolver.acquireUnstableContentProviderClient(dccTarget.uri)
                } catch (e: Throwable) {
                    logger.e("TrackToDccHelper", "acquireUnstableContentProviderClient error=", e)
                    return
                }
                try {
                    // This return runs inside the try with no client held, so the release below is
                    // skipped.
                    if (contentProviderClient == null) {
                        logger.e("TrackToDccHelper", "ContentProviderClient is null", null)
                        return
                    } else if (contentProviderClient.insert(dccTarget.uri, contentValues) != null) {
                        // The insert result is checked only for null; a null result ends the job
                        // silently, and the client is then released below.
                        logger.i(
                            "TrackToDccHelper",
                            String.format("appId=%s,eventGroup=%s,eventId=%s send to dcc success", appId, eventGroup, eventId),
                            null)
                    }
                } catch (e: Throwable) {
                    // release the client before reporting the failure
                    if (contentProviderClient != null) {
                        // A failed release is attached to the original error, so the single log
                        // line reports both.
                        try {
                            contentProviderClient.release()
                        } catch (suppressed: Throwable) {
                            e.addSuppressed(suppressed)
                        }
                    }
                    logger.e("TrackToDccHelper", "acquireUnstableContentProviderClient error=", e)
                    return
                }
                // This is the normal-path release; a failure here is only logged because the
                // insert has already finished.
                try {
                    contentProviderClient?.release()
                } catch (e: Throwable) {
                    logger.e("TrackToDccHelper", "acquireUnstableContentProviderClient error=", e)
                }
            }
            3 -> {
                // The track API records the event (group, id, properties); the payload callback is not told.
                (this.target as TrackApi).track(this.first as String, this.second as String, this.extra as JSONObject)
            }
            else -> {
                val uri = this.target as Uri
                val resolver = this.first as NearmeContentResolver
                val request = this.second as Request
                val latch = this.extra as CountDownLatch
                val response = this.payload as Ref.ObjectRef<Response>
                Log.d("NearmeContentResolver", "callSync, uri:$uri")
                try {
                    // If the request is rejected or no ContentHandler is registered for its
                    // instanceId, response.element is left unchanged, so the caller keeps whatever
                    // value it stored before.
                    if (resolver.checkRequestAllowed(request, uri)) {
                        val contentHandler = InstanceManager.getInstance().getInstance(request.instanceId) as? ContentHandler
                        if (contentHandler != null) {
                            val params = request.jsonParams
                            val packageName = request.applicationContext.`package`
                            // result starts as ERROR, so the caller still gets ERROR unless the
                            // handler replaces it through the callback.
                            val result = Ref.ObjectRef<Response>()
                            result.element = Response.ERROR
                            val syncCallback = SyncCallback(params, result, contentHandler, packageName, 1)
                            contentHandler.executeResolver(syncCallback, uri, packageName, true)
                            // Only a value placed in result before executeResolver returns reaches
                            // the caller, because it is copied immediately after that call.
                            response.element = result.element
                        }
                    }
                } finally {
                    // Reached whether or not a handler was found, so the waiting caller is always
                    // released, even when an exception is thrown above.
                    latch.countDown()
                }
            }
        }
    }
}
