/*
 * Keeps one process-wide list of public DNS servers. On class load it reads the list from a
 * file-backed cache. If nothing is stored, it builds four default entries in a region-dependent
 * order and sorts them. sortAndPersist re-sorts the shared list while holding its lock and writes
 * it back under the same cache key. The single cache instance is created lazily and then reused.
 */
package app.core;

import android.text.TextUtils;

import com.nearme.cache.Cache;
import com.nearme.common.util.AppUtil;
import com.nearme.network.dns.server.DnsServer;
import com.nearme.network.util.LogUtility;

import java.util.ArrayList;
import java.util.Collections;

public class DnsServerRegistry {

    public static final String CACHE_KEY = "KEY_PUBLIC_DNS";
    public static final String DISK_CACHE_NAME = "PUBLIC_DNS_SERVER_DISK_CACHE";

    /**
     * Shared by getServers and getServersList, which return this same list object rather than a
     * copy.
     */
    public static ArrayList<DnsServer> servers;
    public static Cache diskCache;

    static {
        // loadServers yields null when the cache is unavailable or holds nothing under the key,
        // and that null selects the defaults below.
        servers = loadServers();
        LogUtility.info("dns", "disk cache:" + servers);
        if (servers == null) {
            DnsServer s114 = new DnsServer("114 DNS", "114.114.114.114", 53);
            DnsServer google = new DnsServer("Google DNS", "8.8.8.8", 53);
            DnsServer pdomo = new DnsServer("PdoMo DNS 1", "101.132.183.99", 53);
            DnsServer pdomo1 = new DnsServer("PdoMo DNS 2", "193.112.15.186", 53);
            servers = new ArrayList<DnsServer>();
            // Collections.sort is stable, so this region-based order survives the sort only among
            // entries that DnsServer's ordering ranks as equal.
            if (AppUtil.isOversea()) {
                servers.add(google);
                servers.add(s114);
            } else {
                servers.add(s114);
                servers.add(google);
            }
            servers.add(pdomo);
            servers.add(pdomo1);
            Collections.sort(servers);
        }
    }

    public static void saveServers(ArrayList<DnsServer> l) {
        Cache cache = getDiskCache(DISK_CACHE_NAME);
        if (cache != null) {
            cache.put(CACHE_KEY, l);
        }
    }

    public static ArrayList<DnsServer> getServers() {
        return servers;
    }

    public static Cache getDiskCache(String cacheDir) {
        if (!TextUtils.isEmpty(cacheDir)) {
            try {
                // Only the first successful call creates the cache. Later calls return it whatever
                // cacheDir they pass. The size argument is 15 * 1024 * 1024 = 15,728,640.
                if (diskCache == null) {
                    diskCache = NetworkManager.getCacheManager().getFileCache(cacheDir, 15 * 1024 * 1024, false, (false));
                }
                return diskCache;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static ArrayList<DnsServer> loadServers() {
        Cache cache = getDiskCache(DISK_CACHE_NAME);
        if (cache != null) {
            return (ArrayList<DnsServer>) cache.get(CACHE_KEY);
        }
        return null;
    }

    public static void sortAndPersist() {
        // Locking the list itself keeps two concurrent calls from sorting it while the other is
        // saving it.
        synchronized (servers) {
            Collections.sort(servers);
            saveServers(servers);
        }
    }

    public ArrayList<DnsServer> getServersList() {
        return servers;
    }
}
