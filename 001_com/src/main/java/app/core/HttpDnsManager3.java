/*
 * Serves HTTP DNS lookups from an HttpDnsPool cache as a process-wide singleton, and decides when
 * to refresh that cache through a GSLB query. lookupIps reads the cache and asks the pool for a
 * limited update. tryNormalUpdate and tryFailUpdate each apply their own time window before
 * calling queryGslb, which allows one query in flight through the querying flag that onDnsResult
 * clears. performGslbCmd2 applies server commands that set the shared forbidden flag, which blocks
 * both lookups and queries, and it may clear the cache.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.heytap.cdo.gslb.domain.dto.v2.DnsResult;
import com.heytap.cdo.gslb.domain.dto.v2.UseHistory;
import com.nearme.common.util.Singleton;
import com.nearme.network.httpdns.entity.DnsInfoLocal;
import com.nearme.network.httpdns.entity.IpInfoLocal;
import com.nearme.network.util.LogUtility;
import com.nearme.network.util.NetAppUtil;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class HttpDnsManager3 implements GslbQuery.Callback {
   public static final String SHARED_PREFS_NAME = "httpdns_sp";
   /**
    * 600,000 ms: the minimum gap between limited normal updates, kept only in memory.
    */
   public static final long NORMAL_UPDATE_INTERVAL_MS = 10 * 60 * 1000L;
   /**
    * 10,800,000 ms, or three hours, between fail updates; this window is persisted in prefs.
    */
   public static final long FAIL_UPDATE_INTERVAL_MS = 3 * 60 * 60 * 1000L;
   public static final int NORMAL_UPDATE_LIMITED = 0;
   public static final int NORMAL_UPDATE_UNLIMITED = 1;

   public Context context;
   public HttpDnsPool dnsCache;
   public long lastNormalUpdateTime = 0L;
   public long lastFailUpdateTime = 0L;
   public boolean forbidden = false;
   public boolean querying = false;
   public NetworkEngine configProvider;
   public SharedPreferences prefs;

   /**
    * The create argument is ignored and getInstance passes null; the constructor takes the
    * application context from NetAppUtil instead.
    */
   public static Singleton<HttpDnsManager3, Context> instanceHolder = new Singleton<HttpDnsManager3, Context>() {
      @Override
      public HttpDnsManager3 create(Context context) {
         return new HttpDnsManager3();
      }
   };

   private HttpDnsManager3() {
      context = NetAppUtil.getAppContext();
      dnsCache = new HttpDnsPool(context);
      prefs = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
   }

   public static HttpDnsManager3 getInstance() {
      return instanceHolder.getInstance(null);
   }

   public void resetNormalUpdateTime() {
      // Zero turns off the window check, so the next limited normal update is not held back by
      // time.
      lastNormalUpdateTime = 0L;
   }

   public NetworkEngine getConfigProvider() {
      return configProvider;
   }

   public void setConfigProvider(NetworkEngine configProvider) {
      this.configProvider = configProvider;
   }

   public void reportBadIp(IpInfoLocal ipInfoLocal) {
      if (dnsCache != null) {
         dnsCache.updateIpWeight(ipInfoLocal);
      }
   }

   /**
    * Linear scan of DnsResolver4.SUPPORTED_CMDS; a command not listed there makes performGslbCmd2
    * do nothing.
    */
   public final boolean isSupportedCmd(int cmd) {
      for (int i : DnsResolver4.SUPPORTED_CMDS) {
         if (cmd == i) {
            return true;
         }
      }
      return false;
   }

   public List<IpInfoLocal> lookupIps(String hostname) throws UnknownHostException {
      if (TextUtils.isEmpty(hostname)) {
         throw new UnknownHostException("HttpDns::lookup fail#hostname is empty");
      }
      String netTag = NetStateMonitor.getInstance().getNetTag();
      if (TextUtils.isEmpty(netTag)) {
         // With no network tag, or while forbidden, callers get null rather than an empty list; an
         // empty list means lookup is allowed but nothing is cached.
         return null;
      }
      if (forbidden) {
         LogUtility.info("httpdns", "HttpDns::lookup fail#forbide");
         return null;
      }
      DnsInfoLocal dnsInfoLocal = dnsCache.getDnsInfo(hostname);
      List<IpInfoLocal> ips = new ArrayList<>();
      if (dnsInfoLocal != null) {
         ips.addAll(dnsInfoLocal.ipList);
         LogUtility.info("httpdns", "HttpDns::lookup succ#" + dnsInfoLocal);
      }
      // Each lookup asks for a (rate-limited) update; lookups of the GSLB host itself do not, so
      // resolving the resolver does not feed back into updates.
      if (!HttpDnsConfig2.GSLB_HOST.equals(hostname)) {
         dnsCache.sendUpdateMessage(NORMAL_UPDATE_LIMITED);
      }
      return ips;
   }

   public void performGslbCmd2(int what, boolean ipEmpty, boolean sort) {
      if (!isSupportedCmd(what)) {
         return;
      }
      LogUtility.warn("httpdns", "HttpDns::performGslbCmd(" + what + "," + ipEmpty + "," + sort + ")");
      switch (what) {
         // Command 1 re-enables lookups. Unless ipEmpty is set it clears the cache, and when sort
         // is also false it forces a GSLB query. That query sends use histories only if
         // hasCurrentCache still reports a cache after the clear.
         case 1:
            forbidden = false;
            if (!ipEmpty) {
               dnsCache.clearAllCache();
               if (!sort) {
                  LogUtility.warn("httpdns", "HttpDns::forceUpdate");
                  queryGslb(GslbQuery.TYPE_FORCE, dnsCache.hasCurrentCache() ? HttpDnsCache.getUseHistories() : null);
               }
            }
            return;
         case 2:
            // Command 2 blocks lookups and queries until a later command 0, 1 or 3 clears
            // forbidden.
            forbidden = true;
            if (!ipEmpty) {
               dnsCache.clearAllCache();
            }
            return;
         case 3:
            forbidden = false;
            if (!ipEmpty) {
               dnsCache.clearAllCache();
            }
            return;
         case 0:
            forbidden = false;
            return;
      }
   }

   @Override
   public void onDnsResult(DnsResult dnsResult) {
      if (dnsResult == null) {
         LogUtility.info("httpdns", "HttpDns::query failed#result null");
         // Every exit resets querying; otherwise queryGslb would drop all later requests.
         querying = false;
         return;
      }

      if (dnsResult.getCode() != 0) {
         LogUtility.info("httpdns", "HttpDns::query failed#result code: " + dnsResult.getCode());
         querying = false;
         return;
      }

      // Only a response with code 0 reaches the cache.
      dnsCache.saveDnsResult(dnsResult);
      querying = false;
   }

   public synchronized void queryGslb(int what, List<UseHistory> histories) {
      if (forbidden) {
         LogUtility.info("httpdns", "HttpDns::query notry#forbide query");
         return;
      }

      // A call made while another query is running is dropped, not queued.
      if (!querying) {
         querying = true;
         GslbQuery.query(what, histories, this);
      }
   }

   public synchronized void tryFailUpdate() {
      String netTag = NetStateMonitor.getInstance().getNetTag();
      if (TextUtils.isEmpty(netTag)) {
         LogUtility.info("httpdns", "HttpDnsPool::put@ERROR:UNKNOWN NET SSID!!!");
         return;
      }
      if (querying) {
         return;
      }

      long currentUpdateTime = System.currentTimeMillis();
      // The in-memory time starts at 0, so the first call loads the persisted value and the window
      // survives a restart.
      if (lastFailUpdateTime <= 0L) {
         lastFailUpdateTime = prefs.getLong("lastFailCheckUpateTime", 0L);
      }
      if (lastFailUpdateTime > 0L) {
         final long delta = currentUpdateTime - lastFailUpdateTime;
         // Example: last fail update at T and now T+2h gives delta 7,200,000 ≤ 10,800,000, so no
         // query runs; at T+4h it proceeds.
         if (delta <= FAIL_UPDATE_INTERVAL_MS) {
            LogUtility.info("httpdns", "HttpDns::tryUpdate notry ssid:" + netTag + "#UPDATE INTERVAL INVALID");
            return;
         }
      }
      // The time is stored before the query runs, so a failed query still uses up the three-hour
      // window; the prefs key must stay as written to read back earlier values.
      lastFailUpdateTime = currentUpdateTime;
      prefs.edit().putLong("lastFailCheckUpateTime", currentUpdateTime).apply();
      LogUtility.info("httpdns", "HttpDns::tryFailUpdate ssid:" + netTag);
      queryGslb(GslbQuery.TYPE_FAIL, dnsCache.hasCurrentCache() ? HttpDnsCache.getUseHistories() : null);
   }

   public synchronized void tryNormalUpdate(int source) {
      String netTag = NetStateMonitor.getInstance().getNetTag();
      if (TextUtils.isEmpty(netTag)) {
         LogUtility.info("httpdns", "HttpDns::tryNormalUpdate notry#ssid empty");
         return;
      }
      if (querying) {
         return;
      }
      // 该来源下十分钟内不重复更新
      if (source == NORMAL_UPDATE_LIMITED) {
         long currentUpdateTime = System.currentTimeMillis();
         // If the stored time is 0 or not before now, the window check is skipped and the time is
         // reset. Example: last 1,000,000 and now 1,500,000 gives delta 500,000 ≤ 600,000, so the
         // call returns.
         if (lastNormalUpdateTime > 0L && lastNormalUpdateTime < currentUpdateTime) {
            final long delta = currentUpdateTime - lastNormalUpdateTime;
            if (delta <= NORMAL_UPDATE_INTERVAL_MS) {
               return;
            }
         }
         // Recorded before the cache check, so a call that finds a valid cache still starts a new
         // ten-minute window; NORMAL_UPDATE_UNLIMITED neither checks nor moves this time.
         lastNormalUpdateTime = currentUpdateTime;
      }
      // ssid相同且缓存有效不升级
      boolean isCached = dnsCache.hasValidCache(netTag);
      if (isCached) {
         LogUtility.info("httpdns", "HttpDns::tryNormalUpdate notry ssid:" + netTag + "#cache available");
         return;
      }
      LogUtility.info("httpdns", "HttpDns::tryNormalUpdate ssid:" + netTag + "#" + source);
      queryGslb(GslbQuery.TYPE_NORMAL, dnsCache.hasCurrentCache() ? HttpDnsCache.getUseHistories() : null);
   }
}
