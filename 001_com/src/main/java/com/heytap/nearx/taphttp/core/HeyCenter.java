package com.heytap.nearx.taphttp.core;

import android.content.Context;

import app.core.DnsIndex;
import app.core.DnsInterceptor;
import app.core.DnsRequest;
import app.core.DnsRequestKeys;
import app.core.DnsResponse;
import app.core.LocalDnsChain;
import app.core.RequestHeaderHandle;
import app.core.ResponseHeaderInterceptor;
import app.core.ServiceBase;
import app.core.TrackLogger;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.functions.Function1;
import okhttp3.httpdns.IpInfo;

/**
 * The hub of the network SDK for one OkHttp client: its components (device info, http-dns core,
 * stat helper, ...), the lookup interceptors that resolve hosts through http-dns, and the request
 * and response header hooks. Services added with {@link #addService} are process-wide.
 */
public final class HeyCenter {
    private static final ConcurrentHashMap<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();
    private static volatile ExecutorService ioPool;

    private final Context context;
    private final TrackLogger logger;
    private final ConcurrentHashMap<Class<?>, Object> components = new ConcurrentHashMap<>();
    private final CopyOnWriteArrayList<ServiceBase> lookupInterceptors = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArraySet<RequestHeaderHandle> reqHeaderInterceptors = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<ResponseHeaderInterceptor> rspHeaderInterceptors = new CopyOnWriteArraySet<>();

    public HeyCenter(Context context, TrackLogger logger) {
        this.context = context;
        this.logger = logger;
    }

    public static <T> void addService(Class<T> clazz, T impl) {
        if (impl == null) {
            SERVICES.remove(clazz);
        } else {
            SERVICES.put(clazz, impl);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        return (T) SERVICES.get(clazz);
    }

    /** The shared IO pool: threads made on demand, kept 60 s when idle. */
    public static ExecutorService getIOExcPool() {
        if (ioPool == null) {
            synchronized (HeyCenter.class) {
                if (ioPool == null) {
                    final AtomicInteger count = new AtomicInteger();
                    ioPool = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                            new SynchronousQueue<Runnable>(), new ThreadFactory() {
                                @Override
                                public Thread newThread(Runnable r) {
                                    Thread thread = new Thread(r, "HeyCenter-IO-" + count.incrementAndGet());
                                    thread.setDaemon(true);
                                    return thread;
                                }
                            });
                }
            }
        }
        return ioPool;
    }

    public Context getContext() {
        return context;
    }

    public TrackLogger getLogger() {
        return logger;
    }

    public <T> void regComponent(Class<T> clazz, T impl) {
        if (impl == null) {
            components.remove(clazz);
        } else {
            components.put(clazz, impl);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getComponent(Class<T> clazz) {
        return (T) components.get(clazz);
    }

    public void addLookupInterceptors(ServiceBase interceptor) {
        if (interceptor != null && !lookupInterceptors.contains(interceptor)) {
            lookupInterceptors.add(interceptor);
        }
    }

    public void addRequestHeaderHandle(RequestHeaderHandle handle) {
        if (handle != null) {
            reqHeaderInterceptors.add(handle);
        }
    }

    public void addResponseHeaderInterceptors(ResponseHeaderInterceptor interceptor) {
        if (interceptor != null) {
            rspHeaderInterceptors.add(interceptor);
        }
    }

    public Set<RequestHeaderHandle> getReqHeaderInterceptors() {
        return Collections.unmodifiableSet(reqHeaderInterceptors);
    }

    public Set<ResponseHeaderInterceptor> getRspHeaderInterceptors() {
        return Collections.unmodifiableSet(rspHeaderInterceptors);
    }

    public List<IpInfo> lookup(String host, Integer port, Function1<? super String, ? extends List<IpInfo>> localDns)
            throws UnknownHostException {
        return lookup(host, port, false, "", localDns);
    }

    /**
     * Resolves a host through the lookup interceptors (white list, http-dns, ip strategy); when
     * they find nothing the system resolver given as {@code localDns} answers.
     */
    public List<IpInfo> lookup(String host, Integer port, boolean isSecure, String url,
                               final Function1<? super String, ? extends List<IpInfo>> localDns)
            throws UnknownHostException {
        List<ServiceBase> chain = new ArrayList<>();
        chain.add(new DnsInterceptor(new Function1<String, List<IpInfo>>() {
            @Override
            public List<IpInfo> invoke(String hostName) {
                return localDns.invoke(hostName);
            }
        }, logger));
        chain.addAll(lookupInterceptors);
        DnsRequest request = new DnsRequest("", new DnsIndex(host, port), url == null ? "" : url, false);
        request.putBoolean(DnsRequestKeys.SECURE, isSecure);
        DnsResponse response = new LocalDnsChain(chain, 0, request, lookupInterceptors.isEmpty()).proceed(request);
        return response.ipList();
    }
}
