package com.heytap.nearx.tangramconfig

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.heytap.nearx.net.ICloudHttpClient
import com.heytap.nearx.net.INetworkCallback
import com.heytap.nearx.net.IRequest
import com.heytap.nearx.net.IResponse
import com.heytap.nearx.tangramconfig.anotation.FieldIndex
import com.heytap.nearx.tangramconfig.api.IHardcodeSources
import com.heytap.nearx.tangramconfig.bean.BatchCheckUpdateConfigRequest
import com.heytap.nearx.tangramconfig.bean.BatchCheckUpdateConfigResponse
import com.heytap.nearx.tangramconfig.bean.CheckUpdateConfigResponse
import com.heytap.nearx.tangramconfig.bean.ConfigData
import com.heytap.nearx.tangramconfig.bean.CoreEntity
import com.heytap.nearx.tangramconfig.bean.UpdateConfigItem
import com.heytap.nearx.tangramconfig.bean.gzip
import com.heytap.nearx.tangramconfig.bean.unGzip
import com.heytap.nearx.tangramconfig.datasource.task.DatabaseHandleCloudTask
import com.heytap.nearx.tangramconfig.datasource.task.SourceDownRet
import com.heytap.nearx.tangramconfig.impl.EntityConverterImpl
import com.heytap.nearx.tangramconfig.impl.FixedAreaCodeHost
import com.heytap.nearx.tangramconfig.util.SPUtils
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.util.Base64
import java.util.concurrent.AbstractExecutorService
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TangramConfigCtrlTest {

    private lateinit var context: Context
    private val requests = CopyOnWriteArrayList<IRequest>()
    private var answer: BatchCheckUpdateConfigResponse = BatchCheckUpdateConfigResponse(200, emptyList())
    private var answerHeaders: Map<String, String> = emptyMap()

    /** Answers every check-update request with [answer], gzip-encoded as the server sends it. */
    private val client = object : ICloudHttpClient {
        override fun sendRequest(request: IRequest): IResponse {
            requests.add(request)
            val body = BatchCheckUpdateConfigResponse.ADAPTER.encode(answer).gzip()
            return IResponse(200, "OK", answerHeaders, { body }, { body.size.toLong() }, request.configs)
        }
    }

    /** Runs the controller's IO work on the calling thread, so each test sees it finished. */
    private val direct = object : AbstractExecutorService() {
        override fun execute(command: Runnable) = command.run()
        override fun shutdown() {}
        override fun shutdownNow(): MutableList<Runnable> = mutableListOf()
        override fun isShutdown() = false
        override fun isTerminated() = false
        override fun awaitTermination(timeout: Long, unit: TimeUnit) = true
    }

    @Before
    fun setUp() {
        context = RuntimeEnvironment.getApplication()
        val manager = context.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, caps)
    }

    private fun build(productId: String, vararg hardcode: IHardcodeSources): TangramConfigCtrl =
        TangramConfigCtrl.Builder()
            .productId(productId)
            .areaHost(FixedAreaCodeHost("https://cloudconfig.example"))
            .setHttpClient(client)
            .networkCallback(object : INetworkCallback {
                override fun isNetworkAvailable() = true
            })
            .executorService(direct)
            .setNetWorkChangeUpdate()
            .setDefaultConfigs(listOf("cfg_a"))
            .hardcodeConfigs(*hardcode)
            .build(context)

    /** The check-update request the client received, decoded back from its form body. */
    private fun decode(request: IRequest): BatchCheckUpdateConfigRequest {
        val form = request.params["body"]!!
        val encoded = form.removePrefix("body=").substringBefore('&')
        return BatchCheckUpdateConfigRequest.ADAPTER.decode(Base64.getUrlDecoder().decode(encoded).unGzip())
    }

    @Test
    fun networkChangeBroadcastChecksForConfigUpdates() {
        build("net_product")
        val afterInit = requests.size
        assertEquals(1, afterInit)

        // NetStateChangeReceiver, registered by the controller, skips the first broadcast, then reacts.
        context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)

        assertEquals(afterInit + 1, requests.size)
        val request = requests.last()
        assertEquals("https://cloudconfig.example/v5/sdk/net_product/checkUpdate", request.url)
        val product = decode(request).product.single()
        assertEquals("net_product", product.product_id)
        assertEquals(listOf("cfg_a"), product.item.map { it.config_code })
        assertEquals(context.packageName, product.system_condition.package_name)
    }

    @Test
    fun aBuildAfterDestroyMakesANewController() {
        val destroyed = build("destroyed_product")
        destroyed.destroy()

        assertNotSame(destroyed, build("destroyed_product"))
    }

    @Test
    fun intervalParametersFromTheServerAreStoredOnlyWhenEveryFieldIsANumber() {
        answer = BatchCheckUpdateConfigResponse(200, listOf(CheckUpdateConfigResponse(emptyList(), "interval_product", 5)))
        answerHeaders = mapOf("parting-product-minutes" to "1, 60,120,10080,3,10")
        build("interval_product")
        assertEquals("1,60,120,10080,3,10", SPUtils.getSpString("interval_product-intervalParameter"))

        answer = BatchCheckUpdateConfigResponse(200, listOf(CheckUpdateConfigResponse(emptyList(), "bad_interval_product", 5)))
        answerHeaders = mapOf("parting-product-minutes" to "1,1440,soon,10080,3,10")
        build("bad_interval_product")
        assertEquals(2, requests.size)
        assertEquals("", SPUtils.getSpString("bad_interval_product-intervalParameter"))
    }

    @Test
    fun configTheServerMarksUnavailableEndsFailedWithItsStep() {
        answer = BatchCheckUpdateConfigResponse(
            200,
            listOf(CheckUpdateConfigResponse(listOf(UpdateConfigItem("cfg_a", -2, null, null, null, 2, null, -2, null)), "unavailable_product", 5))
        )
        val ctrl = build("unavailable_product")

        val trace = ctrl.trace("cfg_a")
        assertEquals(200, trace.state)
        assertEquals(-2, trace.currStep)
    }

    @Test
    fun aConfigTheServerDeletesLosesItsLocalFile() {
        val ctrl = build("delete_product")
        val dirConfig = ctrl.dirConfig
        dirConfig.updateConfigVersion("cfg_a", 3)
        val file = File(dirConfig.filePath("cfg_a", 3, 2)).apply { parentFile!!.mkdirs(); writeText("{}") }
        answer = BatchCheckUpdateConfigResponse(
            200,
            listOf(CheckUpdateConfigResponse(listOf(UpdateConfigItem("cfg_a", -1, null, null, null, 2, null, -1, null)), "delete_product", 5))
        )

        ctrl.innerForceUpdate(true)

        assertFalse(file.exists())
    }

    @Test
    fun hardcodedConfigWithABadSignatureIsNotLoaded() {
        val id = "cfg_signed".toByteArray()
        val signature = ByteArray(8) { 7 }
        val container = Buffer().apply {
            writeShort(0)
            writeShort(0)
            writeInt(2 + id.size + 5 + signature.size)
            writeShort(id.size)
            write(id)
            writeInt(3)
            writeByte(2)
            write(signature)
            write("{}".toByteArray().gzip())
        }.readByteArray()
        val ctrl = build("signed_product", object : IHardcodeSources {
            override fun sourceBytes(): ByteArray = container
        })

        assertEquals(Int.MIN_VALUE, ctrl.configCodeVersion("cfg_signed").second)
        assertTrue(ctrl.trace("cfg_signed").state != 1)
    }

    @Test
    fun aDatabaseConfigThatFailsToUnpackLeavesNoDatabaseBehind() {
        val dirConfig = build("db_product").dirConfig
        val temp = File(context.cacheDir, "cfg_db_temp").apply { writeText("not gzip") }
        val ret = SourceDownRet(true, temp.absolutePath, ConfigData("cfg_db", 1, 4, 4, null))

        val (loaded, path) = DatabaseHandleCloudTask(dirConfig, ret, null).execute()

        assertFalse(loaded)
        assertFalse(File(path!!).exists())
        assertTrue(dirConfig.validateLocalConfigs().none { it.configId == "cfg_db" })
    }

    interface FirstService
    interface SecondService

    @Test
    fun aConfigCodeKeepsTheTypeItWasFirstCreatedWith() {
        val ctrl = build("typed_product")
        ctrl.create(FirstService::class.java, "cfg_typed", 2)
        ctrl.create(SecondService::class.java, "cfg_typed", 3)

        assertEquals(2, ctrl.getConfigsCodeType("cfg_typed"))
    }

    class Entry {
        @FieldIndex(index = 1)
        var name: String = ""

        @FieldIndex(index = 2)
        var weight: Int = 0

        @FieldIndex(index = 3)
        var enabled: Boolean = false
    }

    @Test
    fun databaseRowsBecomeEntitiesThroughTheirFieldIndexes() {
        val ctrl = build("entity_product")
        val converter = EntityConverterImpl.CoreEntityFactory.createConverter<CoreEntity, Entry>(ctrl, CoreEntity::class.java, Entry::class.java)!!
        val row = CoreEntity().apply {
            data1 = "alpha"
            data2 = "12"
            data3 = "true"
        }

        val entry = converter.convert(row)!!

        assertEquals("alpha", entry.name)
        assertEquals(12, entry.weight)
        assertTrue(entry.enabled)
        assertEquals(mapOf("data2" to "12"), EntityConverterImpl<Entry>(Entry::class.java, arrayOf(), ctrl).convertQuery(mapOf("weight" to "12")))
    }

    @Test
    fun aBoxedNumberIsReadFromTheFirstColumn() {
        val converter = EntityConverterImpl<Int>(Int::class.javaObjectType, arrayOf(), build("boxed_product"))
        assertEquals(12, converter.convert(CoreEntity().apply { data1 = "12" }))
    }

    interface Entries {
        fun all(): List<Entry>
    }

    @Test
    fun aConfigServiceProxyAnswersToString() {
        val entries = build("proxy_product").create(Entries::class.java)
        assertTrue(entries.toString().isNotEmpty())
    }
}
