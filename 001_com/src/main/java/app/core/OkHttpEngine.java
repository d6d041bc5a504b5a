/*
 * Runs the app's HTTP requests on a lazily built, shared OkHttpClient and turns each response into
 * a NetworkResponse. execute builds the client on first use, stamps tracking headers, and loops:
 * it converts the request with buildRequest, sends it, and follows 301/302 redirects by hand. On
 * failure it hands the wrapped error to the request's retry handler and goes round again, or
 * reports and rethrows. Per-request settings travel to the client as request tags: a connect
 * timeout read by an interceptor in initClient, and a protocol list read in execute. Interceptors,
 * listener factory, hostname verifier and certificate provider must be set before the first
 * request, because the client is built only once.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.common.LogLevel;
import com.heytap.httpdns.env.ApiEnv;
import com.heytap.nearx.taphttp.statitics.HttpStatConfig;
import com.heytap.okhttp.extension.HeyClient;
import com.heytap.okhttp.extension.HeyConfig;
import com.nearme.common.util.AppUtil;
import com.nearme.common.util.DeviceUtil;
import com.nearme.common.util.NetworkUtil;
import com.nearme.network.exception.BaseDALException;
import com.nearme.network.exception.CertificateValidityException;
import com.nearme.network.exception.ProxyCertificateException;
import com.nearme.network.exception.RedirectException;
import com.nearme.network.exception.RootCertificateNotExistException;
import com.nearme.network.internal.NetRequestBody;
import com.nearme.network.internal.NetworkResponse;
import com.nearme.network.internal.Request;
import com.nearme.network.monitor.NetError;
import com.nearme.network.util.Constants;
import com.nearme.network.util.LogUtility;
import com.nearme.network.util.NetAppUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.ConnectionSpec;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.TlsVersion;
import okhttp3.internal.Util;

import org.conscrypt.ClientSessionContext;
import org.conscrypt.Conscrypt;
import org.conscrypt.FileClientSessionCache;
import org.conscrypt.OpenSSLContextImpl;
import org.conscrypt.SSLClientSessionCache;

public class OkHttpEngine implements HttpEngine {
    public final int MAX_CALL_RETRIES = 5;
    /**
     * Created once by initClient and reused for every later request and DNS lookup; stays null
     * until the first execute or dnsLookup.
     */
    public OkHttpClient client;
    /**
     * Built in initClient; execute and the error path read target IPs from it for each call.
     */
    public EventListenerImpl eventListener;
    public EventListener.Factory eventListenerFactory;
    public Interceptor2 interceptorCallback;
    public HostnameVerifier hostnameVerifier;
    public CacheListener certificateProvider;
    /**
     * Installed as network interceptors when the client is built, so adding one after the first
     * request has no effect on the existing client.
     */
    public final List<Interceptor> interceptors = new ArrayList<>();

    public OkHttpEngine() {
    }

    public OkHttpEngine(CacheListener certificateProvider) {
        this.certificateProvider = certificateProvider;
    }

    @Override
    public void addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
    }

    @Override
    public void addEventListenerFactory(EventListener.Factory factory) {
        eventListenerFactory = factory;
    }

    @Override
    public void setCallbackHandler(Interceptor2 interceptorCallback) {
        this.interceptorCallback = interceptorCallback;
    }

    @Override
    public void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        this.hostnameVerifier = hostnameVerifier;
    }

    @Override
    public NetworkResponse execute(Request netRequest) throws BaseDALException {
        // Request headers are changed in place below, so the caller's Request object keeps the
        // added headers and any redirected URL.
        if (Constants.debuggable) {
            Log.i("network", "OkHttpEngine, execute: " + (netRequest == null ? "" : netRequest.getUrl()));
        }
        if (netRequest == null || !isSupportedMethod(netRequest.getMethod())) {
            throw new BaseDALException(new IllegalArgumentException("request cannot be null ! " +
                    "or current protocol is not support"));
        }
        // The client must exist before the loop, because every attempt calls newCall on it.
        initClient(netRequest);
        Exception exception = null;
        NetworkResponse convert = null;
        InterceptorCallback callback = interceptorCallback;
        if (callback != null && callback.apply(netRequest)) {
            interceptorCallback.preIntercept(netRequest);
        }
        long monitorId = NetMonitorHelper.newMonitorId(netRequest);
        long startRequestTime = System.currentTimeMillis();
        // add request header
        String id = DeviceUtil.getIMEI(AppUtil.getAppContext());
        // Tracking headers are skipped for an empty URL and for URLs beginning with "http:", so
        // plain HTTP requests go out without the monitor id, timestamp, device id or app details.
        if (!TextUtils.isEmpty(netRequest.getUrl()) && !netRequest.getUrl().toLowerCase().startsWith("http:")) {
            netRequest.getRequestHeader().put("rsq", monitorId + "");
            netRequest.getRequestHeader().put("ct", startRequestTime + "");
            if (!netRequest.getRequestHeader().containsKey("id")) {
                netRequest.getRequestHeader().put("id", id);
            }
            netRequest.getRequestHeader().put("appid", NetAppUtil.getAppName());
            netRequest.getRequestHeader().put("appversion", NetAppUtil.getAppVersion());
        }
        ArrayList<NetMonitorItem> items = new ArrayList<>();
        String monitor = null;
        boolean isMonitor = false;
        NetStateMonitor.getInstance().getNetworkState();
        String networkType = NetStateMonitor.getInstance().getNetworkType();
        String networkDetail = NetStateMonitor.getInstance().getNetworkDetail();
        int netType = NetMonitorHelper.getNetType();
        // Duration is measured on the elapsed-realtime clock, which wall-clock changes cannot
        // move. startRequestTime stays wall-clock because it is sent in the "ct" header and in the
        // report.
        long stime = SystemClock.elapsedRealtime();
        int callTime = 0;
        int redirectCount = 0;
        String lastRedirectUrl = "";
        Call call = null;
        // Each pass either returns a response, continues after a redirect, continues after the
        // retry handler accepts a failure, or leaves by break or throw. The number of passes is
        // decided by the redirect limit and the retry handler.
        while (true) {
            call = null;
            okhttp3.Request okRequest = null;
            try {
                // The OkHttp request is rebuilt each pass so that a URL changed by a redirect, or
                // headers changed by a retry handler, take effect.
                okRequest = buildRequest(netRequest).build();
                if (callTime <= 0) {
                    // Monitor key and switch are fixed on the first attempt and kept for later
                    // attempts, so all attempts report under the same key.
                    monitor = NetMonitorHelper.getMonitorKey(okRequest);
                    isMonitor = NetMonitorHelper.isMonitorEnabled(okRequest);
                }
                if (Constants.debuggable) {
                    Log.i("network", "OkHttpEngine, headers of : " + netRequest.getUrl() +
                            ":\n" + okRequest.headers());
                }
                // A request that names its own protocols goes out on a client limited to them.
                List<?> protocols = okRequest.tag(List.class);
                call = (protocols == null || protocols.isEmpty() ? client
                        : client.newBuilder().protocols((List<okhttp3.Protocol>) protocols).build()).newCall(okRequest);
                Response originalResponse = call.execute();
                // Runs for every response, including 301/302 responses that are then followed,
                // before the redirect decision.
                onResponseReceived(originalResponse);
                // OkHttp's own redirect following is disabled in initClient, so this block is the
                // only place redirects are followed.
                if (netRequest.followRedirects()
                        && (originalResponse.code() == 301 || originalResponse.code() == 302)) {
                    int maxRedirects = 5;
                    // The count covers the whole execute call. The sixth consecutive 301/302
                    // throws a RedirectException rather than following.
                    if (++redirectCount <= maxRedirects) {
                        String location = originalResponse.header("Location");
                        if (location != null && location.startsWith("/")) {
                            String originUrl = netRequest.getUrl();
                            URL originUrlStr = null;
                            originUrlStr = new URL(originUrl);
                            String urlOld = originUrlStr.getPath();
                            // A path with exactly one colon keeps only the part before it, so
                            // "/p:q" becomes "/p" before the replacement.
                            if (urlOld.contains(":")) {
                                String[] str = urlOld.split(":");
                                if (str != null && str.length == 2) {
                                    urlOld = str[0];
                                }
                            }
                            location = (urlOld.isEmpty() || urlOld.equals("/"))
                                    ? new URL(originUrlStr, location).toString()
                                    : originUrl.replace(urlOld, location);
                        }
                        if (Constants.debuggable) {
                            Log.i("network", "OkHttpEngine, 302 happened" + ", originUrl: " + netRequest.getUrl() + ", redirectUrl: " + location);
                        }
                        // A missing Location header leaves location null, which also counts as
                        // empty here. The body is closed first so the connection is released
                        // before the exception.
                        if (TextUtils.isEmpty(location)) {
                            if (originalResponse.body() != null) {
                                originalResponse.body().close();
                            }
                            throw new RedirectException(netRequest.getUrl(), new ProtocolException(
                                    "redirect url is empty," + "origin url is:" + netRequest.getUrl()));
                        } else {
                            // Compared against the request's original URL, not the current one. A
                            // redirect to another scheme, host or port drops the caller's "host"
                            // header so it is not sent to the new server.
                            if (!isSameOrigin(netRequest.getOriginUrl(), location)) {
                                netRequest.removeHeader("host");
                            }
                            netRequest.setUrl(location);
                            lastRedirectUrl = location;
                            // The redirect target is recorded so a later failure is wrapped as a
                            // RedirectException that names it.
                            callTime = NetMonitorHelper.getCallTime(okRequest) + 1;
                            updateNetMonitorData(isMonitor, okRequest, monitorId,
                                    true, null, items);
                            // The redirect body is closed before the next pass so its connection
                            // can go back to the pool.
                            if (originalResponse.body() != null) {
                                originalResponse.body().close();
                            }
                            continue;
                        }
                    } else {
                        if (originalResponse.body() != null) {
                            originalResponse.body().close();
                        }
                        throw new RedirectException(netRequest.getUrl(),
                                new ProtocolException("Too many follow-up requests: " + redirectCount +
                                        "origin url is:" + netRequest.getUrl()));
                    }
                }
                // Uses the same shared event listener as the rest of the engine, which initClient
                // wires to every call unless a custom factory was given.
                convert = OkHttpConverter.convert(originalResponse, call, eventListener);
                if (interceptorCallback != null
                        && interceptorCallback.apply(netRequest)) {
                    interceptorCallback.afterIntercept(netRequest, convert, null);
                }
                if (Constants.debuggable) {
                    Log.i("network", "OkHttpEngine, execute end, originUrl: " + netRequest.getOriginUrl() +
                            ", url: " + netRequest.getUrl() + ", code: " + convert.getCode());
                }
                updateNetMonitorData(isMonitor, okRequest, monitorId, true, null, items);
                long endRequestTime = SystemClock.elapsedRealtime();
                updateMonitor(isMonitor, monitor, monitorId, startRequestTime, true,
                        endRequestTime - stime, null, items, networkType, networkDetail, netType);
                return convert;
            } catch (Exception e) {
                e.printStackTrace();
                exception = e;
                updateNetMonitorData(isMonitor, okRequest, monitorId, false, e, items);
                // The root cause is found by following getCause to the end, because certificate
                // errors arrive wrapped in IOExceptions from the TLS layer.
                Throwable t = exception;
                while (t.getCause() != null) {
                    t = t.getCause();
                }
                if (Constants.debuggable) {
                    Log.i("network", "Exception cause: " + t);
                }
                // Certificate failures are never offered to the retry handler. The loop is left at
                // once and the root cause itself is rethrown after the loop.
                if ((t instanceof CertificateValidityException)
                        || (t instanceof RootCertificateNotExistException)
                        || (t instanceof ProxyCertificateException)) {
                    exception = (Exception) t;
                    break;
                }
                try {
                    BaseDALException baseEx;
                    // If any redirect was followed, the error carries the last redirect URL
                    // instead of a plain BaseDALException.
                    if (TextUtils.isEmpty(lastRedirectUrl)) {
                        baseEx = new BaseDALException(exception);
                    } else {
                        baseEx = new RedirectException(lastRedirectUrl, exception);
                    }
                    if (call != null) {
                        baseEx.setTargetIp(eventListener.getTargetIp(call));
                    }
                    // Returning normally means retry: the loop continues with the same netRequest.
                    // Throwing, including when no handler is set, ends the request through the
                    // catch below.
                    handleRetry(netRequest, baseEx);
                    callTime = NetMonitorHelper.getCallTime(okRequest) + 1;
                } catch (BaseDALException baseEx) {
                    // On the final failure the callback gets the exception and the response from
                    // any earlier pass. On this path that response is null, because a successful
                    // conversion returns at once.
                    if (interceptorCallback != null
                            && interceptorCallback.apply(netRequest)) {
                        interceptorCallback.afterIntercept(netRequest, convert, baseEx);
                    }
                    long endRequestTime = SystemClock.elapsedRealtime();
                    updateMonitor(isMonitor, monitor, monitorId, startRequestTime, false,
                            endRequestTime - stime, baseEx, items, networkType, networkDetail, netType);
                    throw baseEx;
                }
            }
        }
        // Reached only through the certificate break. The callback and monitor are handled the
        // same way as for other final failures.
        if (call != null) {
            ((BaseDALException) exception).setTargetIp(eventListener.getTargetIp(call));
        }
        if (interceptorCallback != null
                && interceptorCallback.apply(netRequest)) {
            interceptorCallback.afterIntercept(netRequest, convert, (BaseDALException) exception);
        }
        long endRequestTime = SystemClock.elapsedRealtime();
        updateMonitor(isMonitor, monitor, monitorId, startRequestTime, false,
                endRequestTime - stime, exception, items, networkType, networkDetail, netType);
        throw (BaseDALException) exception;
    }

    public final okhttp3.Request.Builder buildRequest(Request request) throws IOException {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        // The request's own tag is attached only when a "host" header is present; otherwise the
        // builder keeps no general tag.
        if (request.getRequestHeader() != null && request.getRequestHeader().get("host") != null) {
            builder.tag(request.getTag());
        }
        for (Map.Entry<String, String> en : request.getRequestHeader().entrySet()) {
            // Headers with an empty name or value are dropped rather than sent.
            if (!TextUtils.isEmpty(en.getKey()) && !TextUtils.isEmpty(en.getValue())) {
                builder.addHeader(en.getKey(), en.getValue());
            }
        }
        Map<String, String> extras = request.getExtras();
        if (extras != null && extras.size() > 0) {
            for (Map.Entry<String, String> en : extras.entrySet()) {
                if (!TextUtils.isEmpty(en.getKey())) {
                }
            }
        }
        NetRequestBody requestBody = request.getRequestBody();
        // The gzip header and wrapper are applied together, so a body is compressed only when the
        // request asks for it and has a body.
        if (requestBody != null && request.isNeedGzip()) {
            builder.addHeader("Content-Encoding", "gzip");
            requestBody = new GzipRequestBody(request.getRequestBody());
        }
        // Method codes map 0 to GET, 4 to HEAD, 1 to POST and 2 to PUT, the same four that
        // isSupportedMethod accepts.
        if (request.getMethod() == 0) {
            builder.get();
        } else if (request.getMethod() == 4) {
            builder.head();
        } else if (request.getMethod() == 1) {
            builder.post(OkHttpConverter.toRequestBody(requestBody));
        } else if (request.getMethod() == 2) {
            builder.put(OkHttpConverter.toRequestBody(requestBody));
        }
        int connectTimeout = getConnectTimeout(request);
        // Stored under the Integer class key, where the interceptor added in initClient looks it
        // up to set this call's connect timeout.
        builder.tag(Integer.class, connectTimeout);
        // add protocols
        if (request.getProtocols() != null && !request.getProtocols().isEmpty()) {
            List<okhttp3.Protocol> protocols = new ArrayList<>();
            for (Request.Protocol protocol : request.getProtocols()) {
                // Each protocol is mapped by its string form, so Request.Protocol names must match
                // OkHttp protocol identifiers or Protocol.get will throw.
                // OkHttp speaks HTTP/1.0 within HTTP/1.1 and refuses it in a protocol list.
                if (protocol != Request.Protocol.HTTP_1_0) {
                    protocols.add(okhttp3.Protocol.get(protocol.toString()));
                }
            }
            // Stored under the List class key; execute reads it to build a client limited to these
            // protocols.
            builder.tag(List.class, protocols);
        }
        return builder;
    }

    public final int getConnectTimeout(Request request) {
        int defaultTimeout = 30000;
        int timeout;
        try {
            // A null extras map, a missing "extTimeout" or non-numeric text all throw here and
            // fall back to the default.
            timeout = Integer.parseInt(request.getExtras().get("extTimeout"));
        } catch (Throwable t) {
            timeout = defaultTimeout;
        }
        // Only values from 5001 to 30000 ms are kept. For example, "8000" gives 8000, while "5000"
        // and "45000" both give 30000.
        if (timeout > 5000 && timeout <= defaultTimeout) {
        } else {
            timeout = defaultTimeout;
        }
        return timeout;
    }

    @Override
    public void exit() {
    }

    @Override
    public List<String> dnsLookup(String host) throws UnknownHostException {
        List<String> result = new ArrayList<>();
        // The client is built on demand so its DNS is used: the custom resolver when the app runs
        // overseas, otherwise OkHttp's system DNS.
        initClient(null);
        List<InetAddress> addressList = client.dns().lookup(host);
        if (addressList != null && !addressList.isEmpty()) {
            for (InetAddress value : addressList) {
                byte[] address = value.getAddress();
                // Four-byte IPv4 addresses are formatted by toIpAddress; anything else, such as
                // IPv6, uses the platform's text form.
                result.add(address.length == 4 ? toIpAddress(address) : value.getHostAddress());
            }
        }
        return result;
    }

    public static String toIpAddress(byte[] address) {
        // Masking with 255 turns Java's signed bytes into 0–255, so the byte -64 prints as 192.
        return String.valueOf(address[0] & 255) + "." + String.valueOf(address[1] & 255)
                + "." + String.valueOf(address[2] & 255) + "." + String.valueOf(address[3] & 255);
    }

    public boolean isSupportedMethod(int method) {
        return method == 0 || method == 1
                || method == 2 || method == 4;
    }

    public final void onResponseReceived(Response response) {
        // Order is fixed: record for monitoring, dispatch, run the diagnostics check, then notify
        // listeners.
        NetMonitorHelper.recordResponse(response);
        ResponseDispatcher.getInstance().handleResponse(response);
        NetworkDiagnostics.check();
        notifyResponse(response);
    }

    public final void notifyResponse(Response response) {
        ResponseDispatcher.getInstance().notifyResponse(response);
    }

    public final boolean isSameOrigin(String oldUrl, String newUrl) {
        boolean isSameOrigin = false;
        try {
            URL oldUrlStr = new URL(oldUrl);
            URL newUrlStr = new URL(newUrl);
            String secondDomainAndPort = newUrlStr.getHost();
            if (oldUrlStr.getHost().equals(secondDomainAndPort)) {
                int oldPort = oldUrlStr.getPort();
                int newPort = newUrlStr.getPort();
                if (oldPort == newPort
                        && oldUrlStr.getProtocol().equals(newUrlStr.getProtocol())) {
                    isSameOrigin = true;
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return isSameOrigin;
    }


    /**
     * Without a retry handler every failure is final. With one, the handler chooses to retry by
     * returning, or to stop by throwing.
     */
    public final void handleRetry(Request request, BaseDALException e) throws BaseDALException {
        if (request.getRetryHandler() != null) {
            request.getRetryHandler().retry(request, e);
        } else {
            throw e;
        }
    }

    public final void configureHeyConfig(OkHttpClient.Builder builder) {
        Context context = NetAppUtil.getAppContext();
        // Stays empty when there is no context or the package lookup fails, and is passed on as
        // the version.
        String versionName = "";
        if (context != null) {
            try {
                PackageManager manager = context.getPackageManager();
                PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        HeyConfig.Builder configBuilder = new HeyConfig.Builder().setRegionAndVersion("CN", versionName);
        configBuilder.setEnv(ApiEnv.RELEASE).setLogLevel(LogLevel.LEVEL_WARNING).setCloudConfig("");
        HttpStatConfig httpStatConfig = new HttpStatConfig(true, null, 100);
        configBuilder.useHttpStat(httpStatConfig);
        // Applied to the builder last, just before the client is built, so it sees every other
        // setting already made.
        HeyClient.config(builder, configBuilder.build(context));
    }

    public final X509TrustManager getDefaultTrustManager() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);

            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // Exactly one X509 trust manager is required. Any other result throws, which
            // initClient catches, leaving OkHttp's default TLS setup in place.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:"
                        + Arrays.toString(trustManagers));
            }
            return (X509TrustManager) trustManagers[0];
        } catch (GeneralSecurityException e) {
            throw new AssertionError();
        }
    }

    public final void updateMonitor(
            boolean isMonitor, String monitor, long monitorId, long requestTime,
            boolean connectSuccess, long duration, Throwable throwable, ArrayList<NetMonitorItem> items,
            String networkType, String networkDetail, int netType) {
        // Nothing is reported unless the request was found to be monitored on its first attempt.
        if (isMonitor) {
            NetMonitorHelper.report(monitor, monitorId, requestTime, connectSuccess,
                    duration, throwable, items, networkType, networkDetail, netType);
        }
    }

    /**
     * Synchronized so concurrent first requests build only one client. Later calls see a non-null
     * client and return at once.
     */
    public final synchronized void initClient(Request request) {
        if (client == null) {
            long start = SystemClock.elapsedRealtime();
            LogUtility.warn("network", "Init OkHttpClient: " + (request == null ? "" : request.getUrl()));
            // Network-state and deep-sleep monitoring start once, together with the client, not
            // per request.
            NetworkUtil.addNetWorkStateChangedListener(NetStateMonitor.getInstance());
            DeepSleepMonitor.getInstance().startMonitoring();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(30, TimeUnit.SECONDS);
            builder.writeTimeout(30, TimeUnit.SECONDS);
            builder.readTimeout(30, TimeUnit.SECONDS);
            builder.retryOnConnectionFailure(true);
            // Redirects stay off here because execute follows them itself, with its own limit and
            // removal of the host header across origins.
            builder.followRedirects(false);
            // The per-request connect timeout that buildRequest puts in the request's tag.
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Integer connectTimeout = chain.request().tag(Integer.class);
                    return connectTimeout == null ? chain.proceed(chain.request())
                            : chain.withConnectTimeout(connectTimeout, TimeUnit.MILLISECONDS).proceed(chain.request());
                }
            });
            if (AppUtil.isOversea()) {
                builder.dns(new DnsResolver());
            }
            eventListener = new EventListenerImpl();
            if (eventListenerFactory != null) {
                builder.eventListenerFactory(eventListenerFactory);
            } else {
                // Without a custom factory every call gets the same listener instance, which
                // execute queries per call for the target IP.
                builder.eventListenerFactory(new EventListener.Factory() {
                    @Override
                    public EventListener create(Call call) {
                        return eventListener;
                    }
                });
            }
            try {
                X509TrustManager defaultTrustManager = getDefaultTrustManager();
                // With no provider the trust managers get a null cache.
                CertAliasCache cache = certificateProvider == null ? null : certificateProvider.getCertCache(2);
                CertificateTrustManager trustManager;
                // Use the extended wrapper only when the platform trust manager offers trust anchor lookup
                try {
                    // Probed by reflection because only some platform trust managers declare this
                    // method; the extended wrapper is used only where it exists.
                    defaultTrustManager.getClass().getDeclaredMethod("findTrustAnchorByIssuerAndSignature",
                            X509Certificate.class);
                    trustManager = new ExtendedTrustManagerWrapper(defaultTrustManager, cache);
                } catch (NoSuchMethodException e) {
                    if (Constants.debuggable) {
                        Log.i("network", "init OkHttpClient, no method: findTrustAnchorByIssuerAndSignature");
                    }
                    trustManager = new CertificateTrustManager(defaultTrustManager, cache);
                }
                // Conscrypt is used only in release builds where the library is available.
                // Otherwise the platform TLS stack is used, and on Android Q and above the
                // connection specs allow TLS 1.0 through 1.2 plus cleartext.
                if (Constants.release && Conscrypt.isAvailable()) {
                    builder.sslSocketFactory(createConscryptSocketFactory(trustManager), trustManager);
                } else {
                    builder.sslSocketFactory(createSocketFactory(trustManager), trustManager);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        builder.connectionSpecs(Util.immutableList(new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                                .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0).build(), ConnectionSpec.CLEARTEXT));
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            // When httpsCheck is off, the platform default verifier is used. When it is on, the
            // verifier set through setHostnameVerifier is used; with none set, OkHttp keeps its own.
            if (!Constants.httpsCheck) {
                builder.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
            } else if (hostnameVerifier != null) {
                builder.hostnameVerifier(hostnameVerifier);
            }
            if (interceptors.size() > 0) {
                for (Interceptor interceptor : interceptors) {
                    // Network interceptors see each request actually sent on the network,
                    // including each redirect pass that execute starts.
                    builder.addNetworkInterceptor(interceptor);
                }
            }
            configureHeyConfig(builder);
            client = builder.build();
            long totalEnd = SystemClock.elapsedRealtime();
            Log.w("network", "Init OkHttpClient end, cost: " + (totalEnd - start) + " " + (request == null ? "" : request.getUrl()));
        }
    }

    public final SSLSocketFactory createSocketFactory(X509TrustManager trustManager) {
        try {
            // No key managers and the default random source are used; only the trust manager is
            // custom.
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new AssertionError();
        }
    }

    public static SSLSocketFactory createConscryptSocketFactory(X509TrustManager trustManager) {
        SSLClientSessionCache cache = null;
        try {
            // The persistent session cache lives in the app's private "sslcache" directory. If it
            // cannot be opened, the factory is built without one.
            cache = FileClientSessionCache.usingDirectory(AppUtil.getAppContext().getDir("sslcache",
                    Context.MODE_PRIVATE));
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            OpenSSLContextImpl sslContext = (OpenSSLContextImpl) Conscrypt.newPreferredSSLContextSpi();
            sslContext.engineInit(null, new TrustManager[]{trustManager}, null);
            if (cache != null) {
                ((ClientSessionContext) sslContext.engineGetClientSessionContext()).setPersistentCache(cache);
                // A cache size of 0 means no size limit under the SSLSessionContext contract.
                // Sessions expire after 24*60*60*7 = 604800 seconds, one week.
                sslContext.engineGetClientSessionContext().setSessionCacheSize(0);
                sslContext.engineGetClientSessionContext().setSessionTimeout(24 * 60 * 60 * 7);
            }
            return sslContext.engineGetSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new AssertionError();
        }
    }

    public final void updateNetMonitorData(boolean isMonitor, okhttp3.Request okRequest, long monitorId, boolean isSuccess, Exception e, ArrayList<NetMonitorItem> items) {
        // okRequest is null when buildRequest failed, so such attempts add no item.
        if (isMonitor && okRequest != null && items != null) {
            NetMonitorItem item = NetMonitorHelper.getMonitorItem(okRequest);
            if (item != null) {
                // Success is stored as 1 and failure as -1. A success passes a null exception to
                // the error mapping.
                item.result = isSuccess ? 1 : -1;
                item.netError = NetError.getErrorFromException(e, false);
                items.add(item);
            } else {
                LogUtility.warnWithFlag("NetMonitor", "updateNetMonitorData fail, " +
                        "item is null, " + monitorId, false);
            }
        }
    }

    /**
     * Gives other classes access to the shared listener. It is null until initClient has run on
     * this engine.
     */
    public static EventListenerImpl getEventListener(OkHttpEngine okHttpEngine) {
        return okHttpEngine.eventListener;
    }
}
