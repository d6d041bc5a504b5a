/*
 * Chooses where the IP list for a DNS request comes from before the rest of the chain runs. A
 * request flagged to force local DNS goes straight to chain.proceed. A host marked as a domain
 * unit, with unit lookup enabled, gets its unit and IPs from DnsCombineLogic2. Otherwise, when
 * allnet is enabled, the per-host AllnetDnsSub2 held by AllnetHttpDnsLogic2.instance supplies the
 * list; failing both, the list is empty. A non-empty list ends the chain with a NetResult carrying
 * it, and a null or empty list falls through to chain.proceed.
 */
package com.heytap.httpdns.dns;

import app.core.v100800.CallbackResponses;
import app.core.v100800.CollectionUtils;
import app.core.v100800.DnsCombineInterceptorCompanion;
import app.core.v100800.DnsExtras;
import app.core.v100800.DnsIndex;
import app.core.v100800.DnsRequest;
import kotlin.jvm.functions.Function0;
import app.core.v100800.Interceptor;
import app.core.v100800.InterceptorChain;
import app.core.v100800.Intrinsics;
import app.core.v100800.IpUtils;
import app.core.v100800.LoggerHelper;
import app.core.v100800.NetResult;
import app.core.v100800.SingletonLists;
import app.core.v100800.AllnetDnsConfig;

import android.content.Context;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Triple;
import kotlin.collections.EmptyList;

import com.heytap.httpdns.allnetHttpDns.AllnetDnsSub2;
import com.heytap.httpdns.allnetHttpDns.AllnetHttpDnsLogic2;
import com.heytap.httpdns.env.EnvConfig;

import okhttp3.httpdns.IpInfo;

public final class DnsCombineInterceptor implements Interceptor {
    public final DnsCombineLogic2 logic;
    /**
     * Lets the domain-unit lookup run for requests whose extras mark the host as a unit domain.
     */
    public final boolean unitEnabled;
    /**
     * Lets the allnet branch run for requests that are not handled as domain units.
     */
    public final boolean allNetEnabled;
    public final LoggerHelper logger;

    static {
        new DnsCombineInterceptorCompanion(0);
    }

    public DnsCombineInterceptor(DnsCombineLogic2 logic, LoggerHelper loggerHelper, boolean unitEnabled, boolean allNetEnabled) {
        this.logic = logic;
        this.logger = loggerHelper;
        this.unitEnabled = unitEnabled;
        this.allNetEnabled = allNetEnabled;
    }

    @Override
    public NetResult intercept(InterceptorChain chain) {
        DnsRequest request = chain.request;
        DnsExtras.companion.getClass();
        String KEY_FORCE_LOCAL = DnsExtras.KEY_FORCE_LOCAL;
        request.getClass();
        Intrinsics.checkNotNullParameter(KEY_FORCE_LOCAL, "key");
        Object forceLocal = request.extras.get(KEY_FORCE_LOCAL);
        
        // Only a Boolean true counts; a missing key or a value of another type continues to the
        // lookups below.
        if (forceLocal != null && (forceLocal instanceof Boolean) && (Boolean) forceLocal) {
            LoggerHelper loggerHelper = this.logger;
            if (loggerHelper != null) {
                loggerHelper.debug("DnsCombineInterceptor", "domain force local dns", null);
            }
            return chain.proceed(request);
        } else {
            DnsCombineLogic2 logic = this.logic;
            Intrinsics.checkNotNullParameter(logic, "dnsCombineLogic");
            DnsIndex dnsIndex = request.dnsIndex;
            EnvConfig envConfig = logic.env;
            Context context = envConfig.context;
            String host = dnsIndex.host;
            
            AllnetHttpDnsLogic2.companion.getClass();

            boolean inWhite = false;
            String key = DnsExtras.KEY_DOMAIN_UNIT;
            Intrinsics.checkNotNullParameter(key, "key");
            Object value = request.extras.get(key);
            // inWhite stays false unless the extras hold a Boolean under the domain-unit key.
            if (value != null && value instanceof Boolean) {
                inWhite = (Boolean) value;
            }

            List<IpInfo> dnsList = null;

            if (this.unitEnabled && inWhite) {
                LoggerHelper loggerHelper2 = this.logger;
                if (loggerHelper2 != null) {
                    loggerHelper2.debug("DnsCombineInterceptor", "enter domain unit and ipList", null);
                }
                DnsCombineLogic2 l = this.logic;
                DnsIndex index = request.dnsIndex;
                l.getClass();
                Intrinsics.checkNotNullParameter(index, "dnsIndex");
                String h = index.host;
                Intrinsics.checkNotNullParameter(h, "host");
                
                // With a cached unit, the IP list can be read right away; without one, the unit
                // must be fetched first.
                String unit = l.domainUnitManager.getUnit(h);
                if (unit != null) {
                    LoggerHelper loggerHelper3 = l.getLogger();
                    loggerHelper3.debug("DnsUnionLogic", "dns unit cache hit " + l + " for " + h + ", start lookup from cache", null);
                    
                    Triple proceedResult = l.dnsIpServiceProceed(index, unit);
                    // The triple holds a refresh flag, the current list and a refresh action. Flag
                    // 1 refreshes synchronously and reads the list again so the fresh data is
                    // returned. Flag 2 starts an asynchronous refresh and returns the current
                    // list, and any other value returns the list as is.
                    int asyncFlag = ((Number) proceedResult.component1()).intValue();
                    dnsList = (List<IpInfo>) proceedResult.component2();
                    Function0 refreshAction = (Function0) proceedResult.component3();
                    
                    if (asyncFlag == 1) {
                        LoggerHelper.log(l.getLogger(), "DnsUnionLogic", "ip list refresh now", null, 12);
                        l.refreshDnUnitAndDnsList(index.host, false, true, true, DnsCombineLogic$refreshDnUnitAndDnsList$1.INSTANCE);
                        dnsList = (List<IpInfo>) l.dnsIpServiceProceed(index, unit).getSecond();
                    } else if (asyncFlag == 2) {
                        LoggerHelper.log(l.getLogger(), "DnsUnionLogic", "ip list async refresh", null, 12);
                        l.refreshDnUnitAndDnsList(index.host, true, false, false, refreshAction);
                    }
                } else {
                    // The unit and list are pulled synchronously before the unit is read. A unit
                    // still missing after that is replaced by an empty string, so the list lookup
                    // always gets a value.
                    l.refreshDnUnitAndDnsList(index.host, false, true, true, DnsCombineLogic$refreshDnUnitAndDnsList$1.INSTANCE);
                    l.getLogger().debug("DnsUnionLogic", "pull dns unit and ip list sync", null);
                    unit = l.domainUnitManager.getUnit(h);
                    if (unit == null) {
                        unit = "";
                    }
                    dnsList = (List<IpInfo>) l.dnsIpServiceProceed(index, unit).component2();
                }
                
                // unit is non-null on both paths above, so the unit key is always written,
                // possibly with an empty string.
                if (unit != null) {
                    String key2 = DnsExtras.KEY_UNIT_HOST;
                    Intrinsics.checkNotNullParameter(key2, "key");
                    request.extras.put(key2, unit);
                }
            } else if (this.allNetEnabled) {
                LoggerHelper loggerHelper4 = this.logger;
                if (loggerHelper4 != null) {
                    loggerHelper4.debug("DnsCombineInterceptor", "dns unit ignore,for not in white list enter all net dns", null);
                }
                
                String fullHost = request.dnsIndex.host;
                String reqUrl = request.url;
                // noCache is passed as onlyCache: a first attempt only reads the sub's cache, and
                // only a retry may send a request to the server.
                boolean noCache = !request.isHttpRetry;
                
                Intrinsics.checkNotNullParameter(fullHost, "host");
                Intrinsics.checkNotNullParameter(reqUrl, "url");
                
                AllnetHttpDnsLogic2 allnet = AllnetHttpDnsLogic2.instance;
                // With no instance, or with globalEnabled false, dnsList stays null and the
                // request is passed on.
                if (allnet != null && allnet.globalEnabled) {
                    if (fullHost.length() == 0) {
                        LoggerHelper.error(allnet.getLogger(), AllnetHttpDnsLogic2.TAG, "ignore empty host. url:" + reqUrl);
                    } else if (!AllnetHttpDnsLogic2.ENABLED) {
                        LoggerHelper.log(allnet.getLogger(), AllnetHttpDnsLogic2.TAG, "allnet global disabled. ignore host:" + fullHost, null, 12);
                    } else if (IpUtils.isIpLiteral(fullHost)) {
                        LoggerHelper.error(allnet.getLogger(), AllnetHttpDnsLogic2.TAG, "ignore ip. host(" + fullHost + ")");
                    } else {
                        if (AllnetHttpDnsLogic2.ENABLED) {
                            AllnetDnsConfig appConf = allnet.appConfig;
                            String appId = appConf.appId;
                            String appSecret = appConf.appSecret;
                            Intrinsics.checkNotNullParameter(appId, "appId");
                            Intrinsics.checkNotNullParameter(appSecret, "appSecret");
                            
                            AllnetDnsSub2 sub;
                            // Get-or-create under the map lock makes concurrent callers for one
                            // host share one sub.
                            synchronized (allnet.subs) {
                            if (allnet.subs.containsKey(fullHost)) {
                                Object existing = allnet.subs.get(fullHost);
                                Intrinsics.checkNotNull(existing);
                                sub = (AllnetDnsSub2) existing;
                                LoggerHelper.log(allnet.getLogger(), AllnetHttpDnsLogic2.TAG, "get exist sub(" + fullHost + ")", null, 12);
                            } else {
                                sub = new AllnetDnsSub2(fullHost, allnet.env, allnet.deviceResource, allnet.database);
                                allnet.subs.put(fullHost, sub);
                                LoggerHelper.log(allnet.getLogger(), AllnetHttpDnsLogic2.TAG, "create sub(" + fullHost + ")", null, 12);
                            }
                            
                            // The count is raised under the subs lock, before waiting on the sub's
                            // monitor. A caller queued behind another already counts as busy, so
                            // the one ahead cannot release the sub from under it.
                            synchronized (sub.lock) {
                                sub.activeCount++;
                            }
                            }
                            
                            try {
                                // Synchronizing on the sub serializes lookups for one host, which
                                // getDnsList needs because it guards its cache and timestamps with
                                // no lock of its own.
                                synchronized (sub) {
                                    LoggerHelper.log(sub.getLogger(), AllnetDnsSub2.TAG, "getDnsListImpl. start lookup url:" + reqUrl + ", onlyCache:" + noCache, null, 12);
                                    dnsList = (List<IpInfo>) sub.getDnsList(reqUrl, appId, appSecret, noCache);
                                    LoggerHelper.log(sub.getLogger(), AllnetDnsSub2.TAG, "getDnsListImpl. lookup over. url:" + reqUrl + ", onlyCache:" + noCache, null, 12);
                                }
                            } finally {
                                synchronized (sub.lock) {
                                    sub.activeCount--;
                                }
                            }
                            
                            synchronized (allnet.subs) {
                            // A sub is dropped only when no caller still counts on it and the map
                            // still holds this same instance rather than one created after an
                            // earlier release. Once it is dropped, the next call for the host
                            // builds a new sub with lookupDone false and lastRequestTime 0, so it
                            // reads the database again and is not throttled.
                            if (!sub.isBusy() && allnet.subs.get(fullHost) == sub) {
                                sub.ramCache.clear();
                                allnet.subs.remove(fullHost);
                                LoggerHelper.log(allnet.getLogger(), AllnetHttpDnsLogic2.TAG, CallbackResponses.concat("sub (", fullHost, ") cache release"), null, 12);
                            } else {
                                LoggerHelper.log(allnet.getLogger(), AllnetHttpDnsLogic2.TAG, CallbackResponses.concat("sub(", fullHost, ") still in the cache"), null, 12);
                            }
                            }
                        }
                        
                        if (dnsList != null) {
                            // Each entry gets an InetAddress from its IP text: IPv4 via
                            // getByAddress with the host name attached, IPv6 via getByName, which
                            // parses a literal without a DNS query. Entries matching neither keep
                            // their fields unchanged.
                            Iterator<IpInfo> it = dnsList.iterator();
                            while (it.hasNext()) {
                                IpInfo info = it.next();
                                try {
                                    if (IpUtils.isIpv4(info.getIp())) {
                                        InetAddress addr = InetAddress.getByAddress(info.getHost(), IpUtils.toBytes(info.getIp()));
                                        info.setInetAddress(addr);
                                        info.setInetAddressList(new CopyOnWriteArrayList(SingletonLists.singletonList(addr)));
                                    } else if (IpUtils.isIpv6(info.getIp())) {
                                        InetAddress addr = InetAddress.getByName(info.getIp());
                                        info.setInetAddress(addr);
                                        info.setInetAddressList(new CopyOnWriteArrayList(SingletonLists.singletonList(addr)));
                                    }
                                } catch (UnknownHostException e) {
                                    // A conversion failure is logged, and the entry stays in the
                                    // list without an address.
                                    LoggerHelper.warn(allnet.getLogger(), AllnetHttpDnsLogic2.TAG, "create inetAddress fail " + info.getIp(), null, 12);
                                }
                            }
                            if (IpUtils.clampSize(dnsList.size()) > 0) {
                                LoggerHelper.info(allnet.getLogger(), AllnetHttpDnsLogic2.TAG, "lookup ext dns " + dnsList);
                            }
                        }
                    }
                }
            } else {
                LoggerHelper loggerHelper5 = this.logger;
                if (loggerHelper5 != null) {
                    loggerHelper5.debug("DnsCombineInterceptor", "dns unit ignore,for not in white list and allNetHttpDnsEnable=" + this.allNetEnabled + " inWhite=" + inWhite, null);
                }
                // The empty list falls through to chain.proceed below.
                dnsList = EmptyList.INSTANCE;
            }
            
            // Any non-empty list from either branch answers the request here, and the rest of the
            // chain is not called.
            if (dnsList != null && !dnsList.isEmpty()) {
                DnsRequest req = chain.request;
                Intrinsics.checkNotNullParameter(req, "source");
                List<IpInfo> copy = CollectionUtils.copyOf(dnsList);
                return new NetResult(req, null, null, copy, 100, "", null, 1);
            }
            // Reached with a null or empty list, so a later interceptor in the chain resolves the
            // host.
            return chain.proceed(request);
        }
    }
}
