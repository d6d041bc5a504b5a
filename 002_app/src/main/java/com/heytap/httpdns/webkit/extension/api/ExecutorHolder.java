/*
 * One holder class whose five Object fields mean different things depending on the constructor
 * used, which the constructor records in mode. Mode 0 wraps a CoreRegistry, mode 1 owns thread
 * pools, mode 2 and mode 3 hold streams, mode 4 holds upload record counters, and mode 5 holds a
 * scene-service request. Every accessor casts a field without checking mode. Callers must
 * therefore use only the methods that match the constructor: the executor getters for mode 1,
 * nextRecordCount and resetRecordCount for mode 4, lookup for mode 0, and getOutputStream for
 * modes 2 and 3.
 */
package com.heytap.httpdns.webkit.extension.api;

import app.core.v100800.ChainInterceptor;
import app.core.v100800.DnsAddress;
import app.core.v100800.DnsQuery;
import app.core.v100800.DnsRequest;
import app.core.v100800.DnsRetryInterceptor;
import app.core.v100800.ErrorSink;
import app.core.v100800.ExecutorProvider;
import app.core.v100800.InterceptorChain;
import app.core.v100800.Intrinsics;
import app.core.v100800.IpUtil;
import app.core.v100800.ListHolder;
import app.core.v100800.ListUtil;
import app.core.v100800.LoggerHelper;
import app.core.v100800.LoggingInterceptor;
import app.core.v100800.NamedThreadFactory;
import app.core.v100800.RecordCounter;
import app.core.v100800.TrackWriter;

import com.heytap.nearx.taphttp.core.CoreRegistry;
import com.oplus.nearx.track.internal.common.DataType;
import com.oplus.nearx.track.internal.common.UploadType;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventAllNet;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashAllNet;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashWifi;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventWifi;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.collections.EmptyList;

import okhttp3.httpdns.IpInfo;

import org.brivirel.bridge.Request;
import org.brivirel.features.nearme.sceneservice.NearmeSceneService;

/** 多种用途共用的持有类，各字段的含义由 mode 决定 */
public final class ExecutorHolder implements ExecutorProvider, TrackWriter {
    /**
     * Set by each constructor. getOutputStream is the only method that reads it.
     */
    public int mode;

    public final Object ioExecutor;
    public final Object decodeExecutor;
    public final Object backgroundExecutor;
    public final Object scheduledExecutor;
    public final Object lightWeightExecutor;

    /**
     * flags is not read, so this builds the same mode 0 holder as the single-argument CoreRegistry
     * constructor.
     */
    public ExecutorHolder(CoreRegistry core, int flags) {
        this(core);
    }

    /**
     * Mode 4 counters. Each counter starts at -1, meaning "not loaded from the database yet".
     * decodeExecutor and lightWeightExecutor count TECH timing and hash records. ioExecutor and
     * backgroundExecutor count timing and hash records for any other data type. scheduledExecutor
     * holds the RecordCounter that supplies the initial row counts.
     */
    public ExecutorHolder(RecordCounter counter) {
        this.mode = 4;
        this.ioExecutor = new AtomicInteger(-1);
        this.decodeExecutor = new AtomicInteger(-1);
        this.backgroundExecutor = new AtomicInteger(-1);
        this.lightWeightExecutor = new AtomicInteger(-1);
        this.scheduledExecutor = counter;
    }

    /**
     * Mode 0. ioExecutor holds the registry itself, and decodeExecutor holds the DnsImpl2 that
     * lookup casts back. The other three fields hold handler wrappers that all share the same
     * core.
     */
    public ExecutorHolder(CoreRegistry core) {
        this.mode = 0;
        this.ioExecutor = core;
        this.decodeExecutor = new DnsImpl2(core);
        this.backgroundExecutor = new HeaderInterceptorImpl2(core);
        this.lightWeightExecutor = new RedirectFollowUpHandlerImpl2(core);
        this.scheduledExecutor = new ResponseHandlerImpl2(core);
    }

    /**
     * Mode 1. The IO pool is fixed at 2 threads and the light-weight pool at 1 thread. The decode,
     * background and scheduled pools each get threadCount threads.
     */
    public ExecutorHolder(int threadCount) {
        this.mode = 1;
        this.ioExecutor = Executors.newFixedThreadPool(2, new NamedThreadFactory("FrescoIoBoundExecutor", 10));
        this.decodeExecutor = Executors.newFixedThreadPool(threadCount, new NamedThreadFactory("FrescoDecodeExecutor", 10));
        this.backgroundExecutor = Executors.newFixedThreadPool(threadCount, new NamedThreadFactory("FrescoBackgroundExecutor", 10));
        this.scheduledExecutor = Executors.newScheduledThreadPool(threadCount, new NamedThreadFactory("FrescoBackgroundExecutor", 10));
        this.lightWeightExecutor = Executors.newFixedThreadPool(1, new NamedThreadFactory("FrescoLightWeightBackgroundExecutor", 10));
    }

    /**
     * Mode 2. stdin, stdout, stderr and socketFactory are null-checked in that order, and the
     * first null one throws NullPointerException. adapters is stored without a check.
     */
    public ExecutorHolder(InputStream stdin, PrintStream stdout, PrintStream stderr, ErrorSink socketFactory, ArrayList adapters) {
        this.mode = 2;
        if (stdin == null)
            throw new NullPointerException();
        this.ioExecutor = stdin;
        if (stdout == null)
            throw new NullPointerException();
        this.decodeExecutor = stdout;
        if (stderr == null)
            throw new NullPointerException();
        this.backgroundExecutor = stderr;
        if (socketFactory == null)
            throw new NullPointerException();
        this.lightWeightExecutor = socketFactory;
        this.scheduledExecutor = adapters;
    }


    /**
     * Mode 3. The input and output are wrapped as DataInputStream and DataOutputStream before this
     * is handed to the helper objects. backgroundExecutor gets a buffered PrintStream and
     * lightWeightExecutor gets an unbuffered one.
     */
    public ExecutorHolder(final InputStream inputStream, final OutputStream outputStream) {
        this.mode = 3;
        this.ioExecutor = new DataInputStream(inputStream);
        this.scheduledExecutor = new DataOutputStream(outputStream);
        this.decodeExecutor = new com.facebook.stetho.dumpapp.b(this);
        this.backgroundExecutor = new PrintStream(new BufferedOutputStream(new com.facebook.stetho.dumpapp.c(this, (byte)49)));
        this.lightWeightExecutor = new PrintStream(new com.facebook.stetho.dumpapp.c(this, (byte)50));
    }

    /**
     * Mode 5 only stores the five arguments. No executor getter or counter method fits these field
     * types.
     */
    public ExecutorHolder(final NearmeSceneService nearmeSceneService, final Request request, final String appPkgName, final String type, final String viewName) {
        this.mode = 5;
        this.scheduledExecutor = nearmeSceneService;
        this.ioExecutor = request;
        this.decodeExecutor = appPkgName;
        this.backgroundExecutor = type;
        this.lightWeightExecutor = viewName;
    }

    /**
     * Unchecked cast. In mode 1 this returns the threadCount-sized decode pool.
     */
    @Override
    public final Executor getDecodeExecutor() {
        return (Executor)this.decodeExecutor;
    }

    @Override
    public final Executor getLightWeightExecutor() {
        return (Executor)this.lightWeightExecutor;
    }

    /**
     * getIoExecutor, getNetworkExecutor and getIoExecutorAlt all return this same field, which in
     * mode 1 is the two-thread pool.
     */
    @Override
    public final Executor getIoExecutor() {
        return (Executor)this.ioExecutor;
    }

    /**
     * Chooses a counter by dataType and uploadType. On the first call for a counter (value -1) it
     * loads the stored row count from the all-network and Wifi tables, saves that total and
     * returns it without adding delta. Later calls add delta atomically. Example: TECH/TIMING with
     * 3 all-net rows and 2 Wifi rows returns 5, and the next call with delta 1 returns 6. time is
     * not read.
     */
    @Override
    public final int nextRecordCount(final int dataType, final int uploadType, final int delta, final long time) {
        final int value = DataType.TECH.value();
        final Object scheduledExecutor = this.scheduledExecutor;
        if (dataType == value) {
            if (uploadType == UploadType.TIMING.value()) {
                final AtomicInteger atomicInteger = (AtomicInteger)this.decodeExecutor;
                if (atomicInteger.get() == -1) {
                    final int countRows = ((RecordCounter)scheduledExecutor).countRows(DataType.TECH.value(), TrackEventAllNet.class);
                    final int total = ((RecordCounter)scheduledExecutor).countRows(DataType.TECH.value(), TrackEventWifi.class) + countRows;
                    atomicInteger.set(total);
                    return total;
                }
                return atomicInteger.addAndGet(delta);
            }
            else {
                if (uploadType == UploadType.HASH.value()) {
                    final AtomicInteger atomicInteger2 = (AtomicInteger)this.lightWeightExecutor;
                    if (atomicInteger2.get() == -1) {
                        final int countRows2 = ((RecordCounter)scheduledExecutor).countRows(DataType.TECH.value(), TrackEventHashAllNet.class);
                        final int total = ((RecordCounter)scheduledExecutor).countRows(DataType.TECH.value(), TrackEventHashWifi.class) + countRows2;
                        atomicInteger2.set(total);
                        return total;
                    }
                    return atomicInteger2.addAndGet(delta);
                }
                // An upload type other than TIMING or HASH has no counter, so delta is returned
                // unchanged.
                return delta;
            }
        }
        else {
            // Any dataType other than TECH counts rows under DataType.BIZ, whatever value was
            // passed in.
            if (uploadType == UploadType.TIMING.value()) {
                final AtomicInteger atomicInteger3 = (AtomicInteger)this.ioExecutor;
                if (atomicInteger3.get() == -1) {
                    final int countRows3 = ((RecordCounter)scheduledExecutor).countRows(DataType.BIZ.value(), TrackEventAllNet.class);
                    final int total = ((RecordCounter)scheduledExecutor).countRows(DataType.BIZ.value(), TrackEventWifi.class) + countRows3;
                    atomicInteger3.set(total);
                    return total;
                }
                return atomicInteger3.addAndGet(delta);
            }
            else {
                if (uploadType == UploadType.HASH.value()) {
                    final AtomicInteger atomicInteger4 = (AtomicInteger)this.backgroundExecutor;
                    if (atomicInteger4.get() == -1) {
                        final int countRows4 = ((RecordCounter)scheduledExecutor).countRows(DataType.BIZ.value(), TrackEventHashAllNet.class);
                        final int total = ((RecordCounter)scheduledExecutor).countRows(DataType.BIZ.value(), TrackEventHashWifi.class) + countRows4;
                        atomicInteger4.set(total);
                        return total;
                    }
                    return atomicInteger4.addAndGet(delta);
                }
                return delta;
            }
        }
    }

    @Override
    public final Executor getNetworkExecutor() {
        return (Executor)this.ioExecutor;
    }

    /**
     * Sets the matching counter to 0, not -1. The next nextRecordCount call therefore adds delta
     * to zero instead of reloading from the database. Unknown upload types change nothing, and
     * time is not read.
     */
    @Override
    public final void resetRecordCount(final int dataType, final int uploadType, final long time) {
        if (dataType == DataType.TECH.value()) {
            if (uploadType == UploadType.TIMING.value()) {
                ((AtomicInteger)this.decodeExecutor).set(0);
            } else if (uploadType == UploadType.HASH.value()) {
                ((AtomicInteger)this.lightWeightExecutor).set(0);
            }
        } else if (uploadType == UploadType.TIMING.value()) {
            ((AtomicInteger)this.ioExecutor).set(0);
        } else if (uploadType == UploadType.HASH.value()) {
            ((AtomicInteger)this.backgroundExecutor).set(0);
        }
    }

    @Override
    public final Executor getBackgroundExecutor() {
        return (Executor)this.backgroundExecutor;
    }

    @Override
    public final Executor getIoExecutorAlt() {
        return (Executor)this.ioExecutor;
    }

    @Override
    public final ScheduledExecutorService getScheduledExecutor() {
        return (ScheduledExecutorService)this.scheduledExecutor;
    }

    /**
     * Mode 2 returns stdout. Every other mode casts backgroundExecutor, which in mode 3 is the
     * buffered PrintStream.
     */
    public final PrintStream getOutputStream() {
        switch (this.mode) {
            default: {
                return (PrintStream)this.backgroundExecutor;
            }
            case 2: {
                return (PrintStream)this.decodeExecutor;
            }
        }
    }

    /**
     * Mode 0 only. It builds the interceptor list in this order: the registry's pre-interceptors,
     * the interceptor holder followed by those of its items that are ChainInterceptor, a
     * LoggingInterceptor, the post-interceptors, and finally a DnsRetryInterceptor that wraps the
     * lookup action. It then converts each returned IpInfo into DnsAddress entries.
     */
    public final List lookup(final String host) {
        final DnsImpl2 dnsImpl2 = (DnsImpl2)this.decodeExecutor;
        // getClass() serves as a null check: a null decodeExecutor throws NullPointerException
        // here, before host is validated.
        dnsImpl2.getClass();
        Intrinsics.checkNotNullParameter(host, "host");
        final DnsImpl$lookup$1 dnsLookupAction = new DnsImpl$lookup$1(dnsImpl2);
        final CoreRegistry core = dnsImpl2.core;
        core.getClass();
        final ArrayList<Object> list = new ArrayList<Object>();
        ListUtil.addAll(core.preInterceptors, (List)list);
        final ListHolder level1List = core.interceptorHolder;
        level1List.getClass();
        final ArrayList<ListHolder> list2 = new ArrayList<ListHolder>();
        list2.add(level1List);
        for (final ListHolder item : (ArrayList<ListHolder>) level1List.items) {
            if (item instanceof ChainInterceptor) {
                list2.add(item);
            }
        }
        ListUtil.addAll((List)list2, (List)list);
        list.add(new LoggingInterceptor(core.logger));
        ListUtil.addAll(core.postInterceptors, (List)list);
        // Added after all registry interceptors, so it is the last link in the chain.
        list.add(new DnsRetryInterceptor(dnsLookupAction, core.logger));
        final DnsRequest dnsRequest = new DnsRequest(new DnsQuery(host, null), "");
        dnsRequest.isHttpRetry = false;
        // The chain starts at index 0 with a request for host that has HTTP retry turned off. Its
        // result is treated as a list of IpInfo.
        final List execute = new InterceptorChain((List)list, dnsRequest, 0).proceed(dnsRequest).execute();
        // An empty result is logged and returned as the shared empty list.
        if (execute.isEmpty()) {
            ((LoggerHelper)dnsImpl2.logger.getValue()).log("DnsNearX", "http dns lookup is empty", null);
            return (List)EmptyList.INSTANCE;
        }
        ((LoggerHelper)dnsImpl2.logger.getValue()).log("DnsNearX", "http dns lookup size: " + execute.size(), null);
        final ArrayList<DnsAddress> list3 = new ArrayList<DnsAddress>();
        for (final IpInfo ipInfo : (List<IpInfo>) execute) {
            long n;
            // The TTL is kept only when the entry's IP string is an IP literal. Otherwise every
            // address from that entry gets TTL 0.
            if (IpUtil.isIp(ipInfo.getIp())) {
                n = ipInfo.getTtl();
            } else {
                n = 0L;
            }
            final List<InetAddress> inetAddressList = ipInfo.getInetAddressList();
            // Each InetAddress becomes one DnsAddress that shares the entry's weight, port and
            // TTL. Example: one IpInfo with two addresses yields two results. Entries with a null
            // address list add nothing, and addresses with a null host string are skipped.
            if (inetAddressList != null) {
                for (final InetAddress inetAddress : inetAddressList) {
                    Intrinsics.checkNotNullExpressionValue(inetAddress, "it");
                    final String hostAddress = inetAddress.getHostAddress();
                    if (hostAddress == null) {
                        continue;
                    }
                    list3.add(new DnsAddress(ipInfo.getWeight(), ipInfo.getPort(), n, hostAddress));
                }
            }
        }
        return (List)list3;
    }
}
