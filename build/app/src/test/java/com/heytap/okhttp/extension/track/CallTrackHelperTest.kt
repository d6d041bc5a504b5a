package com.heytap.okhttp.extension.track

import app.core.TrackLogger
import com.heytap.nearx.taphttp.core.HeyCenter
import com.heytap.nearx.taphttp.statitics.HttpStatConfig
import com.heytap.nearx.taphttp.statitics.HttpStatHelper
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetSocketAddress
import java.net.Proxy

@RunWith(RobolectricTestRunner::class)
class CallTrackHelperTest {

    @Test
    fun connectingToAnUnresolvedProxyAddressRecordsItsHost() {
        val context = RuntimeEnvironment.getApplication()
        val helper = CallTrackHelper(HttpStatHelper(HeyCenter(context, TrackLogger()), HttpStatConfig(), context.getSharedPreferences("stat", 0), null))
        val call = OkHttpClient().newCall(Request.Builder().url("http://example.com/").build())

        val proxy = InetSocketAddress.createUnresolved("proxy.example", 1080)
        helper.connectStart(call, proxy, Proxy(Proxy.Type.SOCKS, proxy))

        assertEquals("proxy.example", helper.destIp)
    }
}
