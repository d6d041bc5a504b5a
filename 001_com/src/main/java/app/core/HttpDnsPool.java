/*
 * Holds HTTP DNS answers per network: an in-memory domain map backed by a file cache keyed by the
 * current network tag from NetStateMonitor. saveDnsResult replaces both layers with a fresh server
 * answer, getDnsInfo reads memory first and refills it from the file cache when it is empty, and
 * updateIpWeight reorders a domain's IPs. A network change clears memory and queues one update
 * message on a private handler thread, which asks HttpDnsManager3 to refresh.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.heytap.cdo.gslb.domain.dto.v2.DnsInfo;
import com.heytap.cdo.gslb.domain.dto.v2.DnsResult;
import com.nearme.cache.Cache;
import com.nearme.network.httpdns.entity.DnsInfoLocal;
import com.nearme.network.httpdns.entity.DnsResultLocal;
import com.nearme.network.httpdns.entity.IpInfoLocal;
import com.nearme.network.util.LogUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpDnsPool implements NetStateMonitor.NetStateListener {
    public static final String EMPTY_KEY = "";
    public static final int MSG_UPDATE_DNS = 10000;
    // gslb返回的默认cache的key
    public static final String DEFAULT_GSLB_CACHE_KEY = "key_default_gslb_cache";
    // gslb返回的gslb的ip
    public static final String DEFAULT_GSLB_DNS_CACHE_KEY = "key_default_gslb_dns_cache";
    // 内存缓存dns信息
    public Map<String, DnsInfoLocal> dnsInfoCache = new HashMap<>();
    /**
     * Started once by startHandlerThread from the constructor; dnsHandler posts onto its looper.
     */
    public HandlerThread dnsThread;
    public Handler dnsHandler;
    /**
     * Opened lazily by getCache and reused until clearAllCache sets it back to null, which makes
     * the next getCache open it again.
     */
    public Cache fileCache = null;

    /**
     * Guards dnsInfoCache and fileCache; getCache takes no lock itself and is called only from
     * code that already holds this one.
     */
    public final Object lock = new Object();

    public CacheManager2 storage = null;

    public HttpDnsPool(Context context) {
        storage = NetworkManager.getCacheManager();
        // The handler thread starts before the listener is registered, so an early onStateChanged
        // finds dnsHandler already set.
        startHandlerThread();
        NetStateMonitor.getInstance().addListener(this);
    }

    @Override
    public void onStateChanged() {
        synchronized (lock) {
            dnsInfoCache.clear();
        }
        // Memory is cleared first so lookups made before the refresh reload from the file cache
        // entry for the new network tag.
        HttpDnsManager3.getInstance().resetNormalUpdateTime();
        sendUpdateMessage(1);
    }

    public void sendUpdateMessage(int delay) {
        // Drops the request when an update is already queued, so a burst of network changes causes
        // one refresh. The value rides in arg1 and the message is sent at once; the handler passes
        // it to tryNormalUpdate.
        if (!dnsHandler.hasMessages(MSG_UPDATE_DNS)) {
            Message msg = dnsHandler.obtainMessage();
            msg.what = MSG_UPDATE_DNS;
            msg.arg1 = delay;
            dnsHandler.sendMessage(msg);
        }
    }

    /**
     * Holds both the instance monitor and lock. Wipes the file cache's backing store, the memory
     * map and the storage entry, then forgets fileCache so the next getCache opens a new one; a
     * failure while clearing the backing store is printed and the remaining steps still run.
     */
    public synchronized void clearAllCache() {
        synchronized (lock) {
            long start = System.currentTimeMillis();
            Cache cache = getCache(EMPTY_KEY);
            if (cache != null) {
                try {
                    ((CacheImpl) cache).getCache().clear();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            dnsInfoCache.clear();
            storage.removeFileCache(EMPTY_KEY);
            fileCache = null;
            LogUtility.info("",
                    "HttpDnsPool::clearAllCache@" + (System.currentTimeMillis() - start));
        }
    }

    public void clearMemoryCache() {
        synchronized (lock) {
            dnsInfoCache.clear();
        }
    }

    public DnsInfoLocal getDnsInfo(String domain) {
        synchronized (lock) {
            String ssid = NetStateMonitor.getInstance().getNetTag();
            if (!TextUtils.isEmpty(ssid)) {
                long start = System.currentTimeMillis();
                Cache cache = getCache(EMPTY_KEY);
                // Memory is refilled only when it is completely empty, and entries failing isValid
                // are skipped, so a stored answer holding only stale domains leaves memory empty
                // and the default map is tried below.
                if (dnsInfoCache.isEmpty()) {
                    LogUtility.info("",
                            "HttpDnsPool::load file cache for ssid#" + ssid);
                    if (cache != null) {
                        DnsResultLocal resp = (DnsResultLocal) cache.get(ssid);
                        if (resp != null) {
                            if (resp.dnsInfoMap != null && resp.dnsInfoMap.size() > 0) {
                                for (Map.Entry<String, DnsInfoLocal> entry : resp.dnsInfoMap
                                        .entrySet()) {
                                    if (entry != null && !TextUtils.isEmpty(entry.getKey())) {
                                        String cacheDomain = entry.getKey();
                                        DnsInfoLocal info = entry.getValue();
                                        if (info != null && info.isValid()) {
                                            dnsInfoCache.put(cacheDomain, info);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                DnsInfoLocal ret = null;
                boolean isDefault = false;
                // When memory has entries, only they are consulted, and a domain missing from them
                // does not fall back to the default map; an entry that is found but no longer
                // valid counts as absent.
                if (!dnsInfoCache.isEmpty()) {
                    if (dnsInfoCache.containsKey(domain)) {
                        ret = dnsInfoCache.get(domain);
                        if (ret != null && !ret.isValid()) {
                            ret = null;
                        }
                    }
                } else if (cache != null) {
                    // With memory empty, the server's default map saved under
                    // DEFAULT_GSLB_CACHE_KEY is used, and isDefault marks such a hit for the log.
                    Map<String, DnsInfoLocal> defaultInfo = (Map<String, DnsInfoLocal>) cache
                            .get(DEFAULT_GSLB_CACHE_KEY);
                    if (defaultInfo != null && !defaultInfo.isEmpty()) {
                        ret = defaultInfo.get(domain);
                        if (ret != null && ret.isValid()) {
                            isDefault = true;
                        } else {
                            ret = null;
                        }
                    }
                }
                // Last resort for the GSLB host itself: the separately stored entry is returned
                // without an isValid check.
                if (ret == null && cache != null && HttpDnsConfig2.GSLB_HOST.equals(domain)) {
                    ret = (DnsInfoLocal) cache.get(DEFAULT_GSLB_DNS_CACHE_KEY);
                }
                if (ret != null) {
                    LogUtility.info("",
                            "HttpDnsPool::get dnsCache isDefault:  " + isDefault + " ssid:" + ssid
                                    + "#" + domain + "#" + ret + "#" + (System.currentTimeMillis()
                                    - start));
                }
                return ret;
            } else {
                LogUtility.info("", "HttpDnsPool::get fail#ERROR:UNKNOWN NET SSID!!!");
            }
            return null;
        }
    }

    /**
     * Returns null for a null or empty name and when opening fails; otherwise the first successful
     * open is kept in fileCache and reused whatever name later calls pass.
     */
    public final Cache getCache(String local) {
        if (!TextUtils.isEmpty(local)) {
            try {
                if (fileCache == null) {
                    fileCache = storage.getFileCache(local, 15728640, false,
                            false);
                }
                return fileCache;
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * 更新IP的权重信息, 当权重到达上限的时候，置该IP的权重为0，并且调整该IP的位置到IP列表后面
     */
    public void updateIpWeight(IpInfoLocal info) {
        synchronized (lock) {
            String ssid = NetStateMonitor.getInstance().getNetTag();
            if (info == null || TextUtils.isEmpty(info.ip)) {
                return;
            }
            if (TextUtils.isEmpty(ssid)) {
                LogUtility.info("", "");
            } else {
                // The weight grows by 3 per call even when the domain turns out not to be cached,
                // because the caller's object is changed before the lookups. Example: 0, 3, 6, 9
                // keep the IP in place; the next call makes 12, which reaches 10, so it is reset
                // to 0 and moved to the end.
                info.weight += 3;

                // 更新内存缓存
                DnsInfoLocal dnsInfo = dnsInfoCache.get(info.domain);
                if (dnsInfo == null) {
                    return;
                }
                List<IpInfoLocal> ipInfoList = dnsInfo.ipList;
                if (ipInfoList == null || ipInfoList.size() <= 0) {
                    return;
                }
                // Rebuilds the list instead of editing it in place; the matching item is replaced
                // by info itself, and once the limit is reached it is skipped here and appended
                // after the loop.
                List<IpInfoLocal> tmpIpInfoList = new ArrayList<IpInfoLocal>();
                for (IpInfoLocal item : dnsInfo.ipList) {
                    if (info.equals(item)) {
                        if (info.weight >= 10) {
                            continue;
                        }
                        tmpIpInfoList.add(info);
                    } else {
                        tmpIpInfoList.add(item);
                    }
                }
                if (info.weight >= 10) {
                    info.weight = 0;
                    tmpIpInfoList.add(info);
                }
                dnsInfo.ipList = tmpIpInfoList;
                dnsInfoCache.put(info.domain, dnsInfo);
                // The stored answer for the current network tag is updated only if it already
                // lists this domain, keeping it in line with memory.
                Cache storeCache = getCache(EMPTY_KEY);
                if (storeCache != null) {
                    DnsResultLocal resp = (DnsResultLocal) storeCache.get(ssid);
                    if (resp != null && resp.dnsInfoMap.containsKey(info.domain)) {
                        // 更新缓存
                        resp.dnsInfoMap.put(info.domain, dnsInfo);
                        storeCache.put(ssid, resp);
                    }
                }
            }
        }
    }

    public final void startHandlerThread() {
        dnsThread = new HandlerThread("HttpDnsThread");
        dnsThread.start();
        dnsHandler = new Handler(dnsThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_UPDATE_DNS) {
                    HttpDnsManager3.getInstance().tryNormalUpdate(msg.arg1);
                }
            }
        };
    }

    // 是否存在有效的缓存
    public boolean hasValidCache(String ssid) {
        synchronized (lock) {
            long curTime = System.currentTimeMillis();
            Cache cache = getCache(EMPTY_KEY);
            if (cache != null) {
                DnsResultLocal resp = (DnsResultLocal) cache.get(ssid);
                // Fresh means received in the past and younger than updateInterval minus one hour
                // (3600000 ms). Example: an updateInterval of 4 h gives true for ages below 3 h,
                // and an updateInterval of 1 h or less never passes.
                if (resp != null && resp.recvTime > 0 && resp.recvTime < curTime
                        && curTime - resp.recvTime < resp.updateInterval - 3600000L) {
                    return true;
                }
            }
            return false;
        }
    }

    public boolean hasCurrentCache() {
        synchronized (lock) {
            String ssid = NetStateMonitor.getInstance().getNetTag();
            if (!TextUtils.isEmpty(ssid)) {
                Cache cache = getCache(EMPTY_KEY);
                if (cache != null) {
                    DnsResultLocal resp = (DnsResultLocal) cache.get(ssid);
                    // Unlike hasValidCache, this allows the longer window updateInterval plus
                    // lastIpInterval and reads the current network tag; a missing tag returns
                    // false.
                    if (resp != null && resp.recvTime > 0 && System.currentTimeMillis()
                            - resp.recvTime < resp.updateInterval + resp.lastIpInterval) {
                        return true;
                    }
                }
                return false;
            }
            LogUtility.info("", "HttpDnsPool::put@ERROR:UNKNOWN NET SSID!!!");
            return false;
        }
    }

    public void saveDnsResult(DnsResult response) {
        synchronized (lock) {
            String ssid = NetStateMonitor.getInstance().getNetTag();
            if (!TextUtils.isEmpty(ssid)) {
                // Only a response with code 0 is stored; null or any other code is logged and
                // leaves both caches as they were.
                if (response != null && response.getCode() == 0) {
                    System.currentTimeMillis();
                    Cache cache = getCache(EMPTY_KEY);
                    if (cache != null) {
                        // The old answer for this network and the default map are overwritten with
                        // null, and memory is cleared before rebuilding, so a success with empty
                        // lists still drops the previous data.
                        cache.put(ssid, null);
                        cache.put(DEFAULT_GSLB_CACHE_KEY, null);
                    }
                    dnsInfoCache.clear();
                    long recvTime = System.currentTimeMillis();
                    if (response.getDnsInfoList() != null
                            && response.getDnsInfoList().size() > 0) {
                        DnsResultLocal obj = new DnsResultLocal();
                        for (DnsInfo each : response.getDnsInfoList()) {
                            DnsInfoLocal eachLocal = DnsInfoLocal.fromDnsInfo(each, recvTime);
                            dnsInfoCache.put(each.getDomain(), eachLocal);
                            obj.dnsInfoMap.put(each.getDomain(), eachLocal);
                            // The interval fields are overwritten on each pass, so the stored
                            // result carries the values of the last domain in the list; a repeated
                            // domain keeps its later entry.
                            obj.lastIpInterval = eachLocal.lastIpInterval;
                            obj.updateInterval = eachLocal.updateInterval;
                            obj.keepTime = eachLocal.keepTime;
                            obj.recvTime = recvTime;
                        }
                        if (cache != null) {
                            cache.put(ssid, obj);
                        }
                        LogUtility
                                .info("",
                                        "HttpDnsPool::saveDnsResult ssid:" + ssid + " result: "
                                                + obj.toString());
                    }
                    if (response.getDefaultDnsInfoList() != null
                            && response.getDefaultDnsInfoList().size() > 0) {
                        Map<String, DnsInfoLocal> defaultInfo = new HashMap<String, DnsInfoLocal>();
                        for (DnsInfo eachDefaultInfo : response.getDefaultDnsInfoList()) {
                            DnsInfoLocal dnsInfo = DnsInfoLocal
                                    .fromDnsInfo(eachDefaultInfo, recvTime);
                            defaultInfo.put(eachDefaultInfo.getDomain(), dnsInfo);
                        }
                        if (cache != null) {
                            cache.put(DEFAULT_GSLB_CACHE_KEY, defaultInfo);
                        }
                        // The GSLB host's default entry is also stored on its own so getDnsInfo
                        // can still reach it when the other lookups fail.
                        if (cache != null && defaultInfo.get(HttpDnsConfig2.GSLB_HOST) != null) {
                            cache.put(DEFAULT_GSLB_DNS_CACHE_KEY,
                                    defaultInfo.get(HttpDnsConfig2.GSLB_HOST));
                        }
                        LogUtility.info("",
                                "HttpDnsPool::saveDnsResult default result: " + DnsResultLocal
                                        .formatDnsInfoMap(defaultInfo));
                    }
                } else {
                    LogUtility.info("",
                            "HttpDnsPool::saveDnsResult error@" + (response == null ? "result null"
                                    : "" + response.getCode()) + " ssid:" + ssid);
                }
            } else {
                LogUtility.info("", "HttpDnsPool::saveDnsResult error@UNKNOWN NET SSID!!!");
            }
        }
    }
}
