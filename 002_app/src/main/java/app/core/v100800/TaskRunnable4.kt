/*
 * Carries out one of many unrelated jobs on a worker or UI thread, chosen by the integer taskType,
 * with owner, payload and extra cast to whatever that job needs. The jobs include inspector CSS
 * and DOM requests, a fling step, ID lookups, a DNS server-host refresh, HTTP DNS setup, decoder
 * release, animation start times, key and mouse input, and card preparation results. Each branch
 * reads its inputs from the three untyped fields and writes its output into a result object passed
 * as extra or payload, so the caller must pass the exact types that branch casts to. A wrong type
 * fails with a ClassCastException when run() executes.
 */
package app.core.v100800

import android.content.ComponentName
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.media.MediaCodec
import android.media.MediaExtractor
import android.os.IBinder
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import androidx.core.view.ViewCompat
import app.core.InitCallback
import com.facebook.stetho.common.ArrayListAccumulator
import com.facebook.stetho.inspector.protocol.module.CSS
import com.facebook.stetho.inspector.protocol.module.DOM
import com.heytap.common.LogLevel
import com.heytap.httpdns.env.ApiEnv
import com.heytap.httpdns.serverHost.ServerHostInfo
import com.heytap.httpdns.webkit.extension.util.DnsEnv
import com.heytap.httpdns.webkit.extension.util.DnsLogLevel
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.regex.Pattern
import kotlin.text.Regex
import org.brivirel.bridge.JSArray
import org.brivirel.bridge.Request
import org.brivirel.component.feature.AnimationFeature
import org.brivirel.inspector.Input
import org.brivirel.model.CardInfo
import org.brivirel.render.RootView
import org.json.JSONException

class TaskRunnable4(
    val owner: Any?,
    val payload: Any?,
    val extra: Any?,
    val taskType: Int
) : Runnable {

    /**
     * Takes the same values in a different order and passes them on to the primary constructor.
     * The marker argument is not used.
     */
    constructor(payload: Any?, extra: Any?, owner: Any?, taskType: Int, marker: Int) :
        this(owner, payload, extra, taskType)

    // Runs the task selected by taskType.
    override fun run() {
        // Preset to -1 so that a missing alpha, or one that rounds to 255 or more, keeps all alpha
        // bits set in the Color.argb call in case 8.
        var alphaByte: Byte = -1
        // Preset to 1, the up action for both KeyEvent and MotionEvent, so that "keyUp" and
        // "mouseReleased" need no branch of their own.
        var action = 1
        // Stays 0 unless case 17 parses a start time. Case 18 also uses this 0 as the key code
        // when the code is not found in the table.
        var parsedValue = 0
        when (this.taskType) {
            0 -> {
                onServiceConnected()
                throw NullPointerException()
            }
            1 -> runCallable()
            2 -> {
                val css = this.owner as CSS
                val document = css.a_3
                val request = this.payload as ComputedStyleRequest
                val element = document.i(request.nodeId)
                if (element == null) {
                    InspectorLog.error("Tried to get the style of an element that does not exist, using nodeid=" + request.nodeId)
                } else {
                    // Index 9 selects the callback's branch. The callback receives this runnable,
                    // so the style result can reach the request's result object.
                    val callback = IndexedCallback(9, this)
                    css.a_3.j(element).g(element, callback)
                }
            }
            3 -> {
                val css = this.owner as CSS
                val document = css.a_3
                val request = this.payload as MatchedStylesRequest
                val element = document.i(request.nodeId)
                if (element == null) {
                    InspectorLog.warn("Failed to get style of an element that does not exist, nodeid=" + request.nodeId)
                } else {
                    (extra as MatchedStylesResult).inlineStyle = CSS.a(css, request.nodeId)
                    val callback = ElementTaskCallback(this, element, 20)
                    css.a_3.j(element).m(callback, element)
                }
            }
            4 -> {
                (this.payload as InlineStylesResult).inlineStyle =
                    CSS.a(this.owner as CSS, (extra as InlineStylesRequest).nodeId)
            }
            5 -> setStyleTexts()
            6 -> findNodeAtPoint()
            7 -> {
                // The serialized HTML is built into this buffer and only copied into the result
                // once dom.c has returned.
                val builder = StringBuilder("")
                val dom = this.owner as DOM
                val document = dom.b
                // Called before every read of document.f or document.e in these branches, so each
                // read comes after c() has run.
                document.c()
                val tree = document.f
                dom.c(this.payload, tree, builder, "")
                (extra as OuterHtmlResult).outerHTML = builder.toString()
            }
            8 -> {
                val dom = this.owner as DOM
                val element = dom.b.i((this.payload as HighlightNodeRequest).nodeId)
                if (element != null) {
                    val document = dom.b
                    val color = extra as HighlightColor
                    val colorAlpha = color.alpha
                    if (colorAlpha != null) {
                        // Scales a 0..1 alpha to 0..255. For example, 0.5 gives round(127.5) =
                        // 128, and 128.toByte() is -128, whose low eight bits are still 0x80 when
                        // argb shifts them into the top byte.
                        val round = Math.round(colorAlpha * 255.0)
                        if (round < 0L) {
                            alphaByte = 0
                        } else if (round < 255L) {
                            alphaByte = round.toInt().toByte()
                        }
                    }
                    val argb = Color.argb(alphaByte.toInt(), color.r, color.g, color.b)
                    document.c()
                    val provider = document.e
                    provider.checkThread()
                    // Walk up the element's class hierarchy looking for a highlightable descriptor.
                    var clazz: Class<*>? = element.javaClass
                    var highlightable: HighlightableDescriptor? = null
                    var previous: NodeDescriptor? = null
                    // Each outer pass starts at the next superclass of the element. The inner loop
                    // then returns the nearest registered descriptor for that class or one of its
                    // ancestors. The search stops at the first HighlightableDescriptor that
                    // differs from the one found on the previous pass, or when no descriptor is
                    // registered at all.
                    while (highlightable == null && clazz != null) {
                        val registry = provider.descriptorRegistry
                        if (registry.isClosed) {
                            throw IllegalStateException()
                        }
                        var lookup: Class<*>? = clazz
                        var descriptor: NodeDescriptor?
                        while (true) {
                            if (lookup == null) {
                                descriptor = null
                                break
                            }
                            descriptor = registry.descriptors.get(lookup) as NodeDescriptor?
                            if (descriptor != null) {
                                break
                            }
                            lookup = lookup.superclass
                        }
                        if (descriptor == null) {
                            highlightable = null
                            break
                        }
                        if (descriptor !== previous && descriptor is HighlightableDescriptor) {
                            highlightable = descriptor
                        }
                        clazz = clazz.superclass
                        previous = descriptor
                    }
                    val highlighter = provider.highlighter
                    if (highlightable == null) {
                        // No highlightable descriptor means any current highlight is cleared: the
                        // targets are emptied, and the highlight task is re-posted after 100 ms in
                        // place of any pending run.
                        val handler = highlighter.handler
                        val task = highlighter.highlightTask
                        handler.removeCallbacks(task)
                        highlighter.targetView.set(null)
                        highlighter.targetBounds.set(null)
                        highlighter.targetColor.set(0)
                        handler.postDelayed(task, 100L)
                        return
                    }
                    val rect = provider.highlightRect
                    // The rect is emptied and stored as is, so the bounds handed to the
                    // highlighter carry no area.
                    rect.setEmpty()
                    val vElement = element as VElement
                    var hostView: View?
                    try {
                        val component = vElement.getComponent()
                        if (component != null) {
                            hostView = component.hostView
                        } else {
                            Log.w("VElementDescriptorBase", "try get component from element:" + vElement + " failed")
                            hostView = null
                        }
                    } catch (e: Exception) {
                        hostView = null
                    }
                    if (hostView == null) {
                        val handler = highlighter.handler
                        val task = highlighter.highlightTask
                        handler.removeCallbacks(task)
                        highlighter.targetView.set(null)
                        highlighter.targetBounds.set(null)
                        highlighter.targetColor.set(0)
                        handler.postDelayed(task, 100L)
                        return
                    }
                    val handler = highlighter.handler
                    val task = highlighter.highlightTask
                    // The pending highlight task is removed before the new one is posted, so
                    // repeated requests within 100 ms lead to a single run with the latest view
                    // and color.
                    handler.removeCallbacks(task)
                    highlighter.targetView.set(hostView)
                    highlighter.targetBounds.set(rect)
                    highlighter.targetColor.set(argb)
                    handler.postDelayed(task, 100L)
                    return
                }
            }
            9 -> {
                val document = (this.owner as DOM).b
                val query = (this.payload as SearchRequest).query
                val matches = extra as ArrayListAccumulator<Int>
                document.c()
                // The query is quoted, so characters like '.' or '*' match literally, and the
                // match ignores case. Matching node ids are added to the extra accumulator by
                // document.h.
                val pattern = Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE)
                val provider = document.e
                provider.checkThread()
                document.h(provider.root, pattern, matches)
            }
            10 -> {
                val document = (this.owner as DOM).b
                val outerHTML = (extra as SetOuterHtmlRequest).outerHTML
                val element = this.payload
                // The outer HTML is applied through whatever object document.j returns for this
                // element.
                document.j(element).q(element, outerHTML)
            }
            11 -> {
                val dom = this.owner as DOM
                val request = this.payload as BoxModelRequest
                val element = dom.b.i(request.nodeId)
                if (element == null) {
                    InspectorLog.warn("Failed to get style of an element that does not exist, nodeid = " + request.nodeId)
                } else {
                    val model = BoxModel(0)
                    (extra as BoxModelResult).model = model
                    val callback = ElementTaskCallback(this, model, 23)
                    dom.b.j(element).e(callback, element)
                }
            }
            12 -> {
                val view = extra as View?
                if (view != null) {
                    val behavior = this.owner as FlingBehavior
                    val scroller = behavior.scroller
                    if (scroller != null) {
                        // While the scroller still reports movement, the offset is set to its
                        // current Y and this same runnable is posted for the next animation frame.
                        // It repeats until the fling ends and onFlingFinished runs.
                        if (scroller.computeScrollOffset()) {
                            behavior.setOffset(view, behavior.scroller.currY, Int.MIN_VALUE, Int.MAX_VALUE)
                            ViewCompat.postOnAnimation(view, this)
                        } else {
                            behavior.onFlingFinished(view)
                        }
                    }
                }
            }
            13 -> {
                val context = this.payload as Context
                val logger = extra as SdkLogger
                // The SDK lookup is skipped when running inside the package named here.
                if ("com.heytap.openid" != context.packageName) {
                    if (DuidHelper.duid == null) {
                        // Double-checked locking: the second null check inside the lock keeps
                        // concurrent runs from starting the SDK more than once.
                        synchronized(DuidHelper.lock) {
                            if (DuidHelper.duid == null) {
                                try {
                                    StdIdSdk.init(context)
                                    if (StdIdSdk.isSupported()) {
                                        DuidHelper.duid = StdIdReader.readId(4, "DUID")
                                        logger.debug(DuidHelper.tag, "Got duid from stdIdSDK:" + DuidHelper.duid)
                                    }
                                } catch (e: Throwable) {
                                    logger.debug(DuidHelper.tag, "get stdId crash error ", e)
                                }
                                if (DuidHelper.duid == null) {
                                    // Setting "" after a failed or unsupported lookup marks the
                                    // SDK as tried, so later runs skip the lock. The empty value
                                    // still sends the code on to the open ID fallback below.
                                    DuidHelper.duid = ""
                                }
                            }
                        }
                    }
                }
                if (TextUtils.isEmpty(DuidHelper.duid)) {
                    DuidHelper.loadOpenIds(this.payload as Context, extra as SdkLogger)
                }
                // A local ID is read from preferences only when the DUID, open ID and local ID are
                // all still empty.
                if (TextUtils.isEmpty(DuidHelper.duid) && TextUtils.isEmpty(DuidHelper.openId) &&
                    TextUtils.isEmpty(DuidHelper.localId)
                ) {
                    DuidHelper.localId = DuidHelper.loadLocalId(this.owner as SharedPreferences, extra as SdkLogger)
                }
            }
            14 -> {
                val manager = this.payload as com.heytap.httpdns.serverHost.c
                val host = extra as String
                var gslbKey = this.owner as String?
                val pending = manager.a
                // The pending set keeps the same host from being refreshed twice at the same time.
                // The host is removed again once the response has been handled.
                if (!pending.contains(host)) {
                    pending.add(host)
                    val env = manager.f
                    val url = ServerHostUrls.baseUrl(env) + ServerHostPaths.path + "?region=" + env.region
                    val requestBuilder = HttpRequestBuilder()
                    requestBuilder.url = url
                    val timeout = com.heytap.httpdns.serverHost.c.i
                    requestBuilder.setTimeouts(timeout, timeout, timeout)
                    requestBuilder.addHeader("Connection", "Close")
                    requestBuilder.addHeader(SdkHeaders.name, SdkHeaders.value)
                    requestBuilder.addHeader(
                        "Package-Name",
                        (ServiceLocator.getService(AppInfo::class.java)!! as com.heytap.common.manager.a_2).b.value as String
                    )
                    val keyStore = manager.g
                    val localKey = keyStore.b()
                    // The locally stored key is sent, and a key from the response is stored
                    // afterwards through keyStore.a.
                    requestBuilder.addHeader("TAP-GSLB-KEY", localKey)
                    if (host.startsWith("https:", true)) {
                        requestBuilder.addHeader("forceHttps", "1")
                    }
                    manager.a().debug(
                        "DnsServerHost.Manager",
                        SharedHelpers.newBuilder("request host server. url:", url, " ,header:")
                            .append(requestBuilder.headers).toString()
                    )
                    var debugPort: Int? = null
                    val result: ServerHostResponse = try {
                        val request = requestBuilder.build()
                        val response = (ServiceLocator.getService(RequestHandler::class.java) as RequestHandler)
                            .doRequest(request)
                        val responseKey = response?.headers?.get("TAP-GSLB-KEY") as String?
                        if (!TextUtils.isEmpty(responseKey)) {
                            // The caller's key is replaced by the server's key only when the
                            // caller's key is the default one or equals the locally stored key. A
                            // different preset key is kept.
                            if (gslbKey == GslbKeyConfig.defaultKey || localKey == gslbKey) {
                                gslbKey = responseKey
                            }
                        }
                        keyStore.a(responseKey)
                        val portText = response!!.headers.get("httpdns_debug_port") as String?
                        debugPort = portText?.toIntOrNull()
                        ServerHostResponseParser.parse("DnsServerHost.Manager", url, response, true, manager.f, manager.a())
                    } catch (e: Exception) {
                        manager.a().error("DnsServerHost.Client", "request server ip failed", e)
                        // Any request or parse failure becomes an unsuccessful result carrying the
                        // exception text, and it is logged as a verbose failure below.
                        ServerHostResponse(null, false, null, e.toString())
                    }
                    val message = result.message
                    if (result.success) {
                        val body = result.body
                        if (body != null && body.length != 0) {
                            // Writes a provisional expiry of 300000 past the current b.a() value.
                            // It is overwritten below with the earliest host expiry when at least
                            // one valid host is parsed.
                            val now = com.heytap.common.util.b.a()
                            (manager.b.value as SharedPreferences).edit()
                                .putLong("server_host.expired_at" + host, now + 300000).apply()
                            val hosts = ArrayList<ServerHostInfo>()
                            var minExpiredAt = Long.MAX_VALUE
                            for (line in Regex("\\r?\\n").split(body, 0)) {
                                val presetKey = gslbKey ?: ""
                                // Each line holds host, ttl in seconds and a scheme flag.
                                val info: ServerHostInfo? = run parse@{
                                    if (line.length != 0) {
                                        val fields = Regex(",").split(line, 0)
                                            .dropLastWhile { it.isEmpty() }.toTypedArray()
                                        if (fields.size >= 3) {
                                            val hostInfo = ServerHostInfo(host, presetKey)
                                            hostInfo.host = fields[0]
                                            // A non-numeric ttl or scheme flag drops only this
                                            // line and does not stop the loop.
                                            val ttl = try {
                                                Integer.parseInt(fields[1])
                                            } catch (e: Throwable) {
                                                return@parse null
                                            }
                                            if (ttl > 0) {
                                                // For example, "h,60,1" gives an expiry of 60000
                                                // plus the current b.a() value, the scheme https and
                                                // port 443. A flag other than 1 gives http and port
                                                // 80, and a ttl of 0 or less drops the line.
                                                val ttlMillis = ttl * 1000
                                                try {
                                                    hostInfo.expiredAt = ttlMillis + com.heytap.common.util.b.a()
                                                    hostInfo.scheme = if (Integer.parseInt(fields[2]) == 1) "https" else "http"
                                                } catch (e: Throwable) {
                                                    return@parse null
                                                }
                                                hostInfo.port = if ("https" == hostInfo.scheme) 443 else 80
                                                hostInfo.weight = 1
                                                return@parse hostInfo
                                            }
                                        }
                                    }
                                    null
                                }
                                if (info != null && info.isValid()) {
                                    // Outside the release environment, a debug port from the
                                    // response replaces the port derived from the scheme.
                                    if (!env.isRelease && debugPort != null) {
                                        info.port = PortUtils.toPort(debugPort)
                                    }
                                    hosts.add(info)
                                    if (minExpiredAt > info.expiredAt) {
                                        minExpiredAt = info.expiredAt
                                    }
                                }
                            }
                            // An all-invalid body leaves both the cache and the database
                            // untouched.
                            if (!hosts.isEmpty()) {
                                (manager.e.value as MemoryHostCache).entries.put(host, hosts)
                                val dao = manager.h
                                try {
                                    // A database write failure is only logged. The memory cache
                                    // has already been updated, so lookups can still use the new
                                    // hosts.
                                    dao.a().c(ServerHostListUpdate(host, gslbKey, hosts))
                                } catch (e: Exception) {
                                    val daoLogger = dao.d
                                    if (daoLogger != null) {
                                        daoLogger.warn("HttpDnsDao", "updateServerHostList sqlite error")
                                    }
                                }
                                // Expiries from dao.d() are folded into the minimum as well, so
                                // the stored expiry is the earliest of the new and the returned
                                // entries.
                                val storedHosts = dao.d()
                                if (storedHosts != null) {
                                    for (stored in storedHosts as Iterable<ServerHostInfo>) {
                                        if (stored.expiredAt < minExpiredAt) {
                                            minExpiredAt = stored.expiredAt
                                        }
                                    }
                                }
                                if (minExpiredAt != Long.MAX_VALUE) {
                                    (manager.b.value as SharedPreferences).edit()
                                        .putLong("server_host.expired_at" + host, minExpiredAt).apply()
                                }
                            }
                        } else {
                            manager.a().info(
                                "DnsServerHost.Manager",
                                "updateServerHostThread success but body empty. msg:" + (message ?: "")
                            )
                        }
                    } else {
                        manager.a().verbose(
                            "DnsServerHost.Manager",
                            "updateServerHostThread failed. msg:" + (message ?: "")
                        )
                    }
                    pending.remove(host)
                }
            }
            15 -> {
                val context = this.payload as Context
                val config = extra as DnsConfig?
                val center: com.heytap.nearx.taphttp.core.a_2? = run init@{
                    if (config == null) {
                        return@init null
                    }
                    val level = when (config.logLevel) {
                        DnsLogLevel.LEVEL_VERBOSE -> LogLevel.LEVEL_VERBOSE
                        DnsLogLevel.LEVEL_DEBUG -> LogLevel.LEVEL_DEBUG
                        DnsLogLevel.LEVEL_INFO -> LogLevel.LEVEL_INFO
                        DnsLogLevel.LEVEL_WARNING -> LogLevel.LEVEL_WARNING
                        DnsLogLevel.LEVEL_ERROR -> LogLevel.LEVEL_ERROR
                        DnsLogLevel.LEVEL_NONE -> LogLevel.LEVEL_NONE
                        else -> throw NoWhenBranchMatchedException()
                    }
                    val logger = SdkLogger(level, 2)
                    val logHook = config.logHook
                    if (logHook != null) {
                        logger.logHook = LogHookAdapter(logHook)
                    }
                    val newCenter = com.heytap.nearx.taphttp.core.a_2(context, logger)
                    val dnsService = SystemDnsService()
                    // The system DNS service, an optional request handler and the AppInfo manager
                    // go into the shared registry j. The key config, HTTP DNS service and version
                    // go into the registry of newCenter. ServiceLocator later reads AppInfo from
                    // the shared one.
                    val registry = com.heytap.nearx.taphttp.core.a_2.j
                    (registry.value as ComponentRegistry).register(DnsService::class.java, dnsService)
                    val requestHandler = config.requestHandler
                    if (requestHandler != null) {
                        val adapter = RequestHandlerAdapter(requestHandler)
                        (registry.value as ComponentRegistry).register(RequestHandler::class.java, adapter)
                    }
                    val appInfo = com.heytap.common.manager.a_2(context, logger)
                    (registry.value as ComponentRegistry).register(AppInfo::class.java, appInfo)
                    val storeNames = com.heytap.common.manager.b(context, logger)
                    val sharedPreferences = try {
                        context.getSharedPreferences(storeNames.a_3.value as String, Context.MODE_PRIVATE)
                    } catch (e: Throwable) {
                        val message = e.message
                        logger.error("HeyTap init", message ?: "")
                        return@init null
                    }
                    val keyConfig = GslbKeyConfig(
                        context, logger, config.heyTapId, config.allUseGlsbKey, sharedPreferences
                    )
                    (newCenter.a.value as ComponentRegistry).register(GslbKeyService::class.java, keyConfig)
                    val dao = HttpDnsDaoFactory.create(context, logger, storeNames.a(), "")
                    val env = when (config.apiEnv) {
                        DnsEnv.RELEASE -> ApiEnv.RELEASE
                        DnsEnv.TEST -> ApiEnv.TEST
                        DnsEnv.DEV -> ApiEnv.DEV
                        else -> throw NoWhenBranchMatchedException()
                    }
                    val region = config.region
                    // The region is upper-cased with the root locale, so the letters do not depend
                    // on the device locale.
                    val upperRegion = region.uppercase(Locale.ROOT)
                    val envConfig = DnsEnvConfig(env, upperRegion)
                    val appInfoService = ServiceLocator.getService(AppInfo::class.java) as AppInfo?
                    val value: String? = if (appInfoService != null) {
                        (appInfoService as com.heytap.common.manager.a_2).a_3.value as String
                    } else {
                        null
                    }
                    // A missing AppInfo service gives an empty device value instead of null.
                    val deviceValue = value ?: ""
                    val regionInfo = DeviceRegionInfo(region, deviceValue)
                    val options = HttpDnsOptions(false, "", null, null, 28)
                    val httpDns = com.heytap.httpdns.a_2(newCenter, envConfig, regionInfo, options, dao, sharedPreferences)
                    val whiteList = httpDns.a_3
                    // The white list is refreshed when its cache is empty or when whiteList.b()
                    // returns true.
                    if ((whiteList.f.value as WhiteListCache).getAll().isEmpty() || whiteList.b()) {
                        (whiteList.g.value as WhiteListUpdater).update()
                    }
                    (newCenter.a.value as ComponentRegistry).register(HttpDnsService::class.java, httpDns)
                    val version = ModuleVersion("dns/3.12.12.239", 0)
                    (newCenter.a.value as ComponentRegistry).register(ModuleVersion::class.java, version)
                    // The lookup interceptor is added last, after every component it may look up
                    // has been registered.
                    newCenter.a(DnsLookupInterceptor())
                    newCenter
                }
                if (center != null) {
                    (this.owner as InitCallback).onResult(
                        true, com.heytap.httpdns.webkit.extension.api.c(center, 0), ""
                    )
                } else {
                    (this.owner as InitCallback).onResult(false, null, "init failed")
                }
            }
            16 -> {
                val decoder = this.payload as com.tencent.qgame.animplayer.d
                val renderer = decoder.a_3
                if (renderer != null) {
                    renderer.clearFrame()
                }
                // Codec, extractor, texture, plugins and surface are released inside one try. A
                // failed codec stop is logged on its own; any other failure stops the remaining
                // releases but is only logged, and the flag reset and c() after it still run.
                try {
                    val codec = extra as MediaCodec?
                    if (codec != null) {
                        try {
                            codec.stop()
                        } catch (e: Throwable) {
                            AnimLog.error("AnimPlayer.HardDecoder", "release e=" + e, e)
                        }
                        codec.release()
                    }
                    val extractor = this.owner as MediaExtractor?
                    if (extractor != null) {
                        extractor.release()
                    }
                    val texture = decoder.t
                    if (texture != null) {
                        texture.release()
                    }
                    decoder.t = null
                    val speedControl = decoder.a()
                    speedControl.startTime = 0L
                    speedControl.lastTime = 0L
                    val pluginManager = decoder.p.n
                    val iterator = pluginManager.plugins.iterator()
                    while (iterator.hasNext()) {
                        (iterator.next() as AnimPlugin).onRelease()
                    }
                    val currentRenderer = decoder.a_3
                    if (currentRenderer != null) {
                        currentRenderer.releaseTexture()
                    }
                    val surface = decoder.s
                    if (surface != null) {
                        surface.release()
                    }
                    decoder.s = null
                } catch (e: Throwable) {
                    AnimLog.error("AnimPlayer.HardDecoder", "release e=" + e, e)
                }
                // The flag reset and c() run even when a release step above threw, because the try
                // catches every Throwable.
                decoder.m = false
                decoder.c()
                if (decoder.v) {
                    val handler = decoder.c.b
                    if (handler != null) {
                        // The follow-up runnable is posted only if decoder.v is set and the
                        // decoder's handler exists.
                        handler.post(IndexedRunnable(17, decoder))
                    }
                }
            }
            17 -> {
                val feature = this.owner as AnimationFeature
                val animationId = this.payload as String
                val request = extra as Request
                val animations = feature.a_3
                if (animations.containsKey(animationId)) {
                    // Animations are held weakly, so an entry can still exist whose animation has
                    // already been collected. That case falls through to the error log.
                    val animation = (animations.get(animationId) as WeakReference<*>).get() as CssAnimation?
                    try {
                        // A missing or bad "startTime" is only printed, and the start time then
                        // stays 0.
                        parsedValue = AnimationTimes.parseMillis(request.getJSONParams().getString("startTime"))
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    if (animation != null) {
                        val animatorSet = animation.animatorSet
                        if (animatorSet != null) {
                            val startTime = parsedValue.toLong()
                            animatorSet.startTime = startTime
                            // The requested start time is added to the set's own delay. For
                            // example, a delay of 200 and a start time of 300 give a start delay
                            // of 500.
                            val startDelay = animatorSet.delay + startTime
                            animatorSet.animator.setStartDelay(startDelay)
                            return
                        }
                    }
                    Log.e(
                        "AnimationFeature",
                        "setStartTime: " + if (animation == null) "animation is  null " else "animation.getAnimatorSet() is  null"
                    )
                } else {
                    SharedHelpers.logConcat("Can not find Animation ", animationId, "AnimationFeature")
                }
            }
            18 -> {
                SystemClock.uptimeMillis()
                val params = this.payload as KeyEventParams
                val type = params.type
                if ("keyDown" == type) {
                    action = 0
                } else if ("keyUp" != type) {
                    action = -1
                }
                if (action != -1) {
                    val code = params.code
                    // A code missing from the table falls back to parsedValue, which is still 0
                    // here.
                    val keyCode = KeyCodeTable.instance.codes.get(code) as Int?
                    val resolvedCode = keyCode ?: parsedValue
                    val event = KeyEvent(action, resolvedCode)
                    (extra as View).dispatchKeyEvent(event)
                }
            }
            19 -> {
                val uptimeMillis = SystemClock.uptimeMillis()
                val params = this.payload as MouseEventParams
                val type = params.type
                // Maps the type to a MotionEvent action: pressed and any unknown type give 0,
                // released keeps 1, moved gives 2, and wheel gives 8.
                if ("mousePressed" != type) {
                    if ("mouseReleased" != type) {
                        if ("mouseMoved" == type) {
                            action = 2
                        } else if ("mouseWheel" == type) {
                            action = 8
                        } else {
                            action = 0
                        }
                    }
                } else {
                    action = 0
                }
                val density = Input.e
                // The coordinates are divided by Input.e before the event is dispatched. The
                // obtained event is recycled after dispatch, so the view must not keep a reference
                // to it.
                val event = MotionEvent.obtain(
                    uptimeMillis, uptimeMillis, action, params.x / density, params.y / density, params.modifiers
                )
                (extra as View).dispatchTouchEvent(event)
                event.recycle()
            }
            20 -> {
                val args = this.payload as JSArray
                val code = args.getInteger(0)
                val message = args.getString(1)
                val rootView = extra as RootView
                Log.d("RootView", RootViews.describe(rootView) + " onCardPrepareFinish: " + code + ", " + message)
                // Results only matter for a preloaded card whose type is not "lite". Otherwise the
                // preload-not-supported warning is logged.
                if (rootView.i()) {
                    val currentPageCardInfo: CardInfo? = rootView.getCurrentPageCardInfo()
                    if (currentPageCardInfo != null && "lite" != currentPageCardInfo.getType() &&
                        currentPageCardInfo.getPreload()
                    ) {
                        // Code 0 is success and queues runnable variant 3 for the root view. Any
                        // other code queues the failure task with the message, or with a default
                        // text when the message is empty.
                        if (code == 0) {
                            CardExecutors.executor.execute(RootViewRunnable(rootView, 3))
                            return
                        }
                        val reason = if (TextUtils.isEmpty(message)) "Card prepare failed." else message
                        CardExecutors.executor.execute(com.heytap.mspsdk.core.crash.a_2(22, rootView, reason))
                        return
                    }
                }
                Log.w("RootView", RootViews.describe(rootView) + " onCardPrepareFinish: card preload not supported")
            }

            else -> (this.owner as DataUpdater).update(payload as Context, extra as List<*>, true)
        }
    }

    /**
     * Runs the owner's Callable and settles the future in extra with its result. A
     * CancellationException cancels the future, and any other Exception fails it with that
     * exception. Errors that are not Exceptions leave the future unsettled.
     */
    private fun runCallable() {
        val future = extra
        SharedHelpers.checkValue(this.payload)
        try {
            (future as ResultFuture).complete((this.owner as Callable<*>).call())
        } catch (e: CancellationException) {
            (future as ResultFuture).cancel()
        } catch (e: Exception) {
            (future as ResultFuture).fail(e)
        }
    }

    private fun onServiceConnected() {
        if (MediaBrowserSupport.debug) {
            Log.d(
                "MediaBrowserCompat",
                "MediaServiceConnection.onServiceConnected name=" + (this.payload as ComponentName?) +
                    " binder=" + (this.extra as IBinder?)
            )
        }
        SharedHelpers.checkValue(this.owner)
        throw NullPointerException()
    }

    /**
     * Applies each edit's CSS text to every element matched by its rule name and adds the
     * resulting rule, with its properties, to the result in extra. The styleSheetId must look like
     * "3.name": the part before the first dot becomes the rule number and the rest the rule name,
     * and an ID with no dot is logged and skipped.
     */
    private fun setStyleTexts() {
        for (edit in payload as List<StyleTextEdit>) {
            val split = edit.styleSheetId.split(".", limit = 2)
            var i = 0
            if (split.size != 2) {
                val args = arrayOf<Any>("setStyleTexts failed, edit.styleSheetId:" + edit.styleSheetId)
                InspectorLog.error(String.format(Locale.US, "CSS %s", *args))
                continue
            }
            val parseInt = Integer.parseInt(split[0])
            val styleId = split[1]
            val css = owner as CSS
            val reText = edit.text
            val reTexts = reText.replace(";", "").split("\n")
            val ruleStyle = RuleStyle()
            try {
                for (index in reTexts.indices) {
                    var reText2 = reTexts[index].trim { it <= ' ' }
                    if (!reText2.isEmpty()) {
                        if (!reText2.contains(":")) {
                            val args = arrayOf<Any>("setStyleTexts failed, reqText:" + reText)
                            InspectorLog.error(String.format(Locale.US, "CSS %s", *args))
                        } else {
                            // A declaration wrapped in /* */ is a disabled one.
                            val disable = reText2.length > 4 && reText2.indexOf("/*") == 0 &&
                                reText2.lastIndexOf("*/") == reText2.length - 2
                            if (disable) {
                                reText2 = reText2.substring(2, reText2.length - 2).trim { it <= ' ' }
                            }
                            // The split is at the first colon, so a value containing ':' keeps
                            // everything after it.
                            val colonIndex = reText2.indexOf(':')
                            val propName = reText2.substring(0, colonIndex).trim { it <= ' ' }
                            val propValue = reText2.substring(colonIndex + 1).trim { it <= ' ' }
                            // Declarations with an empty name or value, such as "color:", are
                            // dropped without a log.
                            if (propName.isNotEmpty() && propValue.isNotEmpty()) {
                                ruleStyle.put(propName, propValue, disable)
                            }
                        }
                    }
                }
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
            val sDocument = DocumentHolder.document
            sDocument.checkThread()
            val root = sDocument.root
            val descriptor = sDocument.getDescriptor(root)
            val accumulator = ArrayListAccumulator<Any?>()
            descriptor.getChildren(root, accumulator)
            // The first child of the document root is taken as the root node that the rule is
            // matched under.
            val rule = accumulator.get(0) as VRootNode
            val matchedList = ArrayList<VElement>()
            CSS.b(rule, styleId, matchedList)
            if (matchedList.size == 0) {
                InspectorLog.warn("Failed to find any matched VDom element for rule name: " + styleId)
                continue
            }
            while (i < matchedList.size) {
                val node = matchedList.get(i)
                // The same RuleStyle instance is applied to every matched element.
                css.a_3.j(node).r(node, styleId, ruleStyle)
                i++
            }
            val styleRuleInfo = StyleRuleInfo(parseInt, styleId, true)
            val styleList = ArrayList<StyleProperty>()
            val names = ruleStyle.names
            // The iterator starts at the end, so properties are listed in the reverse of
            // ruleStyle.names order.
            val iterator = ArrayList<Any?>(names).listIterator(names.size)
            while (iterator.hasPrevious()) {
                val rule2 = ruleStyle.get(iterator.previous() as String)
                val propName2 = rule2.getName()
                val propValue2 = rule2.getValue()
                val isImportant = rule2.isImportant()
                styleList.add(StyleProperty(propName2, propValue2, isImportant))
            }
            styleRuleInfo.setProperties(styleId, styleList)
            (this.extra as StyleTextsResult).styles.add(styleRuleInfo)
        }
    }

    /**
     * Hit-tests the point in the payload against the single child element of the root and writes
     * the matched node's id into the result in extra. It returns without a result when the root
     * does not have exactly one child, when no element is hit, or when the hit element has no id.
     * Any exception is only printed.
     */
    private fun findNodeAtPoint() {
        try {
            val dom = owner as DOM
            val rootDomElement = dom.b.l()
            val document = dom.b
            document.c()
            val vdom = document.f
            val style = vdom.findChildren(rootDomElement)
            if (style.children.size != 1) {
                return
            }
            val rootEl = style.children[0] as VElement
            val coordinate = payload as NodeForLocationRequest
            val rootView = coordinate.x
            val density = Input.e
            // Both coordinates are divided by Input.e and truncated to whole numbers before the
            // hit test.
            val y = (coordinate.y / density).toInt()
            val x = (rootView.toFloat() / density).toInt()
            val pair: Pair<*, *>? = DOM.b(rootEl, vdom, x, y, 0)
            if (pair == null) {
                return
            }
            val domElement = pair.second
            val nodeId = dom.b.k(domElement) ?: return
            (extra as NodeForLocationResult).nodeId = nodeId
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
