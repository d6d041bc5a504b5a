package com.heytap.okhttp.extension

import android.content.Context
import app.core.RequestHandler
import com.heytap.httpdns.HttpDnsDao
import com.heytap.httpdns.env.HttpDnsConfig
import com.heytap.nearx.net.IRequest
import com.heytap.nearx.net.IResponse
import com.heytap.nearx.taphttp.core.HeyCenter
import okhttp3.Dns
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.AbstractExecutorService
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * A client set up with [HeyClient.config] and http-dns on: the white list and the addresses of a
 * white-listed host come from the http-dns server (a fake request handler here), other hosts go to
 * the system resolver, and a GSLB "force local dns" command in a response header sends the host
 * back to the system resolver.
 */
@RunWith(RobolectricTestRunner::class)
class HeyClientHttpDnsTest {

    private lateinit var context: Context
    private val serverRequests = CopyOnWriteArrayList<IRequest>()
    private val localLookups = CopyOnWriteArrayList<String>()
    private val pageHeaders = ConcurrentHashMap<String, String>()
    private lateinit var page: ServerSocket

    /** Holds the SDK's background work until [drain] runs it on the test thread. */
    private val queue = object : AbstractExecutorService() {
        val tasks = ConcurrentLinkedQueue<Runnable>()
        override fun execute(command: Runnable) {
            tasks.add(command)
        }
        override fun shutdown() {}
        override fun shutdownNow(): MutableList<Runnable> = mutableListOf()
        override fun isShutdown() = false
        override fun isTerminated() = false
        override fun awaitTermination(timeout: Long, unit: TimeUnit) = true
    }

    private fun drain() {
        var guard = 0
        while (true) {
            val task = queue.tasks.poll() ?: return
            task.run()
            check(++guard < 200) { "background work does not settle" }
        }
    }

    private var dnList = "unitA\n127.0.0.1,600,10,1,0"

    private var serverList = ""

    /** The http-dns server: white list, unit set with addresses, and the server-host list (empty by default). */
    private val dnsServer = object : RequestHandler {
        override fun doRequest(request: IRequest): IResponse {
            serverRequests.add(request)
            val body = when {
                request.url.contains("/v2/getDomainWhiteList") -> "api.example.com,cdn.example.com,img.example.com"
                request.url.contains("/v2/getDnList") -> dnList
                request.url.contains("/v2/getServerList") -> serverList
                else -> ""
            }
            val bytes = body.toByteArray()
            return IResponse(200, "OK", emptyMap(), { bytes }, { bytes.size.toLong() }, request.configs)
        }
    }

    /** The system resolver: every host is 10.0.0.7. */
    private val localDns = Dns { host ->
        localLookups.add(host)
        listOf(InetAddress.getByAddress(host, byteArrayOf(10, 0, 0, 7)))
    }

    @Before
    fun setUp() {
        context = RuntimeEnvironment.getApplication()
        page = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))
        thread(isDaemon = true) {
            while (!page.isClosed) {
                val socket = try { page.accept() } catch (e: Exception) { break }
                socket.use {
                    val reader = BufferedReader(InputStreamReader(it.getInputStream()))
                    reader.readLine()
                    while (true) {
                        val line = reader.readLine() ?: break
                        if (line.isEmpty()) break
                        pageHeaders[line.substringBefore(':').trim()] = line.substringAfter(':').trim()
                    }
                    it.getOutputStream().write(
                        ("HTTP/1.1 200 OK\r\nContent-Length: 2\r\nTAP-GSLB: 2,1\r\n" +
                            "Connection: close\r\n\r\nok").toByteArray()
                    )
                    it.getOutputStream().flush()
                }
            }
        }
    }

    @After
    fun tearDown() {
        page.close()
        HttpDnsDao.release()
    }

    @Test
    fun whiteListedHostResolvesThroughHttpDnsUntilGslbForcesLocalDns() {
        val config = HeyConfig.Builder()
            .setRegionAndVersion("CN", "1.0")
            .useHttpDns(HttpDnsConfig(true, "CN", "1.0"))
            .setThreadPool(queue)
            .build(context)
        val builder = OkHttpClient.Builder()
        HeyClient.config(builder, config, localDns)
        HeyCenter.addService(RequestHandler::class.java, dnsServer)
        drain()
        val client = builder.build()
        val center = HeyClient.heyCenter(client)
        assertNotNull(center)

        // the white list came from the server at start
        assertTrue(serverRequests.any { it.url.startsWith("https://httpdns.heytap.example/v2/getDomainWhiteList") })

        // a host off the white list goes to the system resolver
        val other = client.dns().lookup("other.example.com")
        assertEquals(listOf("10.0.0.7"), other.map { it.hostAddress })

        // a white-listed host gets its unit set and addresses from http-dns
        val api = client.dns().lookup("api.example.com")
        assertEquals(listOf("127.0.0.1"), api.map { it.hostAddress })
        val combine = serverRequests.last { it.url.contains("/v2/getDnList") }
        assertTrue(combine.url, combine.url.contains("dn=api.example.com"))
        assertTrue(combine.url, combine.url.contains("region=CN"))
        assertEquals(listOf("other.example.com"), localLookups)

        // a call to it carries the unit set, and its answer's GSLB command forces local dns
        val response = client.newCall(Request.Builder().url("http://api.example.com:${page.localPort}/page").build()).execute()
        assertEquals("ok", response.body()!!.string())
        assertEquals("unitA", pageHeaders["TAP-SET"])
        assertTrue(pageHeaders.containsKey("Route-Data"))
        drain()
        val forced = client.dns().lookup("api.example.com")
        assertEquals(listOf("10.0.0.7"), forced.map { it.hostAddress })
        assertEquals(listOf("other.example.com", "api.example.com"), localLookups)
    }

    @Test
    fun whiteListedHostGetsItsIpv6AddressFromHttpDns() {
        dnList = "unitA\n::1,600,10,1,0"
        val builder = OkHttpClient.Builder()
        HeyClient.config(builder, HeyConfig.Builder().setRegionAndVersion("CN", "1.0")
            .useHttpDns(HttpDnsConfig(true, "CN", "1.0")).setThreadPool(queue).build(context), localDns)
        HeyCenter.addService(RequestHandler::class.java, dnsServer)
        drain()

        val cdn = builder.build().dns().lookup("cdn.example.com")
        assertEquals(listOf("0:0:0:0:0:0:0:1"), cdn.map { it.hostAddress })
    }

    @Test
    fun serverHostWithHyphenInItsNameAnswersLookups() {
        serverList = "httpdns-a.example.com,600,1"
        val builder = OkHttpClient.Builder()
        HeyClient.config(builder, HeyConfig.Builder().setRegionAndVersion("CN", "1.0")
            .useHttpDns(HttpDnsConfig(true, "CN", "1.0")).setThreadPool(queue).build(context), localDns)
        HeyCenter.addService(RequestHandler::class.java, dnsServer)
        drain()

        val img = builder.build().dns().lookup("img.example.com")
        assertEquals(listOf("127.0.0.1"), img.map { it.hostAddress })
        val combine = serverRequests.last { it.url.contains("/v2/getDnList") }
        assertTrue(combine.url, combine.url.startsWith("https://httpdns-a.example.com:443/v2/getDnList"))
    }
}
