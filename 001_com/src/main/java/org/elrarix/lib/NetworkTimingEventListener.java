package org.elrarix.lib;

import com.nearme.instant.game.platform.GameMonitorProvider;
import com.nearme.instant.game.platform.GameProviderManager;
import com.nearme.instant.game.utils.XGameLogger;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;

/**
 * Times one OkHttp call (whole call, DNS, connect, TLS) and hands the figures to the game
 * monitor provider when the call ends.
 */
class NetworkTimingEventListener extends EventListener {
    private static final String TAG = "NetworkTimingEventListener";

    private long mCallStart;
    private long mDnsStart;
    private long mDnsTime;
    private long mConnectStart;
    private long mConnectTime;
    private long mTlsStart;
    private long mTlsTime;
    private long mContentLength;

    public static class Factory implements EventListener.Factory {
        @Override
        public EventListener create(Call call) {
            return new NetworkTimingEventListener();
        }
    }

    @Override
    public void callStart(Call call) {
        mCallStart = System.currentTimeMillis();
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        mDnsStart = System.currentTimeMillis();
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        mDnsTime += System.currentTimeMillis() - mDnsStart;
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        mConnectStart = System.currentTimeMillis();
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        mConnectTime += System.currentTimeMillis() - mConnectStart;
    }

    @Override
    public void secureConnectStart(Call call) {
        mTlsStart = System.currentTimeMillis();
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        mTlsTime += System.currentTimeMillis() - mTlsStart;
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        mContentLength += byteCount;
    }

    @Override
    public void callEnd(Call call) {
        GameMonitorProvider provider = GameProviderManager.getMonitorProvider();
        if (provider == null) {
            return;
        }
        try {
            provider.recordOkHttpNetworkTiming(call.request().url().url(), mContentLength,
                    System.currentTimeMillis() - mCallStart, mDnsTime, mConnectTime, mTlsTime);
        } catch (Throwable e) {
            XGameLogger.e(TAG, "recordOkHttpNetworkTiming failed", e);
        }
    }
}
