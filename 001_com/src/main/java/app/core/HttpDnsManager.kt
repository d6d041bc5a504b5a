package app.core

import android.content.Context
import com.heytap.httpdns.env.HttpDnsConfig as DnsSwitches
import com.heytap.nearx.net.IRequest
import com.heytap.nearx.net.IResponse
import com.heytap.nearx.taphttp.core.HeyCenter
import com.heytap.okhttp.extension.HeyCenterHelper
import com.heytap.okhttp.extension.HeyConfig
import okhttp3.OkHttpClient

/** Sets up the center that [DnsClient] resolves through, with http-dns on for the config's region. */
object HttpDnsManager {

    fun initCenter(context: Context, config: HttpDnsConfig): HeyCenter? {
        val builder = HeyConfig.Builder()
            .setRegionAndVersion(config.region, "")
            .setEnv(config.env)
            .setLogLevel(config.logLevel)
            .useHttpDns(DnsSwitches(true, config.region, ""))
        config.logHook?.let { builder.setLogHook(LogHookAdapter(it)) }
        val center = HeyCenterHelper.create(OkHttpClient.Builder(), builder.build(context)) ?: return null
        // the http-dns servers are asked through the host's handler
        config.requestHandler?.let { HeyCenter.addService(RequestHandler::class.java, HandlerAdapter(it)) }
        return center
    }

    private class HandlerAdapter(private val handler: HttpHandler) : RequestHandler {
        override fun doRequest(request: IRequest): IResponse {
            val response = handler.doRequest(HttpRequest(request.url, request.header, request.params, request.configs))
            return IResponse(response.responseCode, response.responseMsg, response.header,
                { response.byteArray() }, { response.contentLength() }, request.configs)
        }
    }

    private class LogHookAdapter(private val hook: DnsLogHook) : TrackLogger.LogHook {
        override fun v(tag: String, format: String, error: Throwable?, vararg obj: Any) = hook.v(tag, format, error)
        override fun d(tag: String, format: String, error: Throwable?, vararg obj: Any) = hook.d(tag, format, error)
        override fun i(tag: String, format: String, error: Throwable?, vararg obj: Any) = hook.i(tag, format, error)
        override fun w(tag: String, format: String, error: Throwable?, vararg obj: Any) = hook.w(tag, format, error)
        override fun e(tag: String, format: String, error: Throwable?, vararg obj: Any) = hook.e(tag, format, error)
    }
}
