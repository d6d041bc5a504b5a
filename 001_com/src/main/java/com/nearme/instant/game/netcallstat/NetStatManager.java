/*
 * Holds configuration and environment lookups for the call listeners as a single enum instance,
 * and decides which finished calls reach the registered callback. A Config collects a context, a
 * callback and per-domain and per-path sample ratios, then installs them on configure().
 * getEvtFactory supplies the factory that gives each okhttp call its own NetCallEventListener.
 * Listeners read package name, network type, connectivity, carrier and TLS version here, then pass
 * their metrics to report, which samples by the domain ratio first and the path ratio second. The
 * context is held weakly, so lookups return empty or "Unknown" values before configure runs or
 * once the context is gone.
 */
package com.nearme.instant.game.netcallstat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.TlsVersion;

public enum NetStatManager {

  INSTANCE;
  public static final String STAT_REQUEST_TAG = "stat_request_tag";
  private static final String TAG = "NetStatManager";
  /**
   * Weak so the manager doesn't keep the context alive; each lookup checks both the reference and
   * its target for null.
   */
  private WeakReference<Context> mContextRef = null;

  private EventListener.Factory mFactory = null;
  private NetCallStatCallback mCallback = null;
  /**
   * Last connectivity result, set by getNetworkType and isNetConnected; isNetConnected reads it
   * back when no context is available.
   */
  private boolean isNetworkConnected = false;
  /**
   * Sample ratios in percent, keyed by host; consulted before pathSampleRatio.
   */
  private HashMap<String, Double> domSampleRation = new HashMap<>();
  /**
   * Sample ratios in percent, keyed by encoded URL path; used only when the domain map has no
   * entry for the host.
   */
  private HashMap<String, Double> pathSampleRatio = new HashMap<>();



  /**
   * The ratio is a percentage: below 0 never passes, 100 or more always passes, and anything else
   * is a random draw. For example, 25.0 passes when 100*random() is under 25, about one call in
   * four; 0 never passes, because the draw is never below 0.
   */
  private boolean shouldSample(double sampleRatio) {
    if (sampleRatio < 0) {
      return false;
    }
    if (sampleRatio >= 100.0) {
      return true;
    }
    return 100 * Math.random() < sampleRatio;
  }

  /**
   * size*1000/timeCost is long division, giving truncated bytes per second, which is then divided
   * by 1024.0 for KB/s. For example, 1000 bytes in 3 ms gives 333333/1024.0, about 325.5. A zero
   * time returns 0, which avoids dividing by zero.
   */
  public double calcAverageSpeed(long size, long timeCost) {
    if (timeCost == 0) {
      return 0;
    }
    return size * 1000L / timeCost / 1024.0;
  }


  /**
   * Returns "WIFI" on Wi-Fi, otherwise the SIM operator name, or "MOBILE" when that name is empty,
   * and "" without a context; the casing differs from getNetworkType's "WiFi".
   */
  public String getCarrierName() {
    if (mContextRef != null && mContextRef.get() != null) {
      ConnectivityManager connectivityManager = (ConnectivityManager) mContextRef.get()
          .getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
      if (networkInfo != null && ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
        return "WIFI";
      }
      TelephonyManager telephonyManager = (TelephonyManager) mContextRef.get()
          .getSystemService(Context.TELEPHONY_SERVICE);
      String carrierName = telephonyManager.getSimOperatorName();
      if (TextUtils.isEmpty(carrierName)) {
        carrierName = "MOBILE";
      }
      return carrierName;
    }
    return "";
  }

  /**
   * Each call gives a fresh, empty Config; nothing it holds takes effect until configure() is
   * called on it.
   */
  public Config getConfig() {
    return new Config();
  }

  /**
   * Synchronized lazy creation, so concurrent first callers share one factory.
   */
  public synchronized EventListener.Factory getEvtFactory() {
    if (mFactory == null) {
      mFactory = new NetEvtFactory();
    }
    return mFactory;
  }

  /**
   * Classifies the active network as WiFi, 2G, 3G, 4G, 5G or Unknown (the last by cellular
   * subtype). It returns "No Internet" when no internet-capable Wi-Fi or cellular network is
   * active, and "Unknown" without a context. On API 23+ it uses NetworkCapabilities, below that
   * NetworkInfo, and the older branch has no 5G case.
   */
  @SuppressLint("MissingPermission")
  public String getNetworkType() {
    if (mContextRef != null && mContextRef.get() != null) {
      ConnectivityManager connectivityManager = (ConnectivityManager) mContextRef.get()
          .getSystemService(Context.CONNECTIVITY_SERVICE);
      if (connectivityManager != null) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          Network activeNetwork = connectivityManager.getActiveNetwork();
          NetworkCapabilities networkCapabilities = connectivityManager
              .getNetworkCapabilities(activeNetwork);
          if (networkCapabilities != null) {
            boolean isConnectedToInternet = networkCapabilities
                .hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            if (isConnectedToInternet) {
              // A side effect: sets the cached flag that isNetConnected falls back to when it has
              // no context to check with; nothing here sets it back to false.
              isNetworkConnected = true;
              if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return "WiFi";
              }
              if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                // The subtype still comes from the active NetworkInfo, the same source the
                // pre-API-23 branch uses.
                int subtype = connectivityManager.getActiveNetworkInfo().getSubtype();
                switch (subtype) {
                  case TelephonyManager.NETWORK_TYPE_GPRS:
                  case TelephonyManager.NETWORK_TYPE_EDGE:
                  {
                    return "2G";
                  }
                  case TelephonyManager.NETWORK_TYPE_UMTS:
                  case TelephonyManager.NETWORK_TYPE_HSDPA:
                  case TelephonyManager.NETWORK_TYPE_HSUPA:
                  case TelephonyManager.NETWORK_TYPE_HSPA:
                  {
                    return "3G";
                  }
                  case TelephonyManager.NETWORK_TYPE_LTE:
                  {
                    return "4G";
                  }
                  case 20: //TelephonyManager.NETWORK_TYPE_NR(API level >= 29)
                  {
                    return "5G";
                  }
                  default: {
                    return "Unknown";
                  }
                }
              }
            }
          }

        } else {
          // On the pre-API-23 path the network must be both available and connected.
          NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
          if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
            isNetworkConnected = true;
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
              return "WiFi";
            }
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
              int subtype = networkInfo.getSubtype();
              switch (subtype) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                {
                  return "2G";
                }
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                {
                  return "3G";
                }
                case TelephonyManager.NETWORK_TYPE_LTE:
                {
                  return "4G";
                }
                default: {
                  return "Unknown";
                }
              }
            }
          }
        }
      }
      return "No Internet";
    }
    return "Unknown";
  }

  public String getPkgName() {
    if (mContextRef != null && mContextRef.get() != null) {
      return mContextRef.get().getPackageName();
    }
    return "";
  }

  /**
   * javaName yields strings such as TLSv1.2; returning an empty string for a null handshake lets
   * the listener skip the tls_version key.
   */
  public String getTlsVersion(Handshake handshake) {
    if (handshake != null) {
      TlsVersion tlsVersion = handshake.tlsVersion();
      return tlsVersion.javaName();
    }
    return "";
  }

  /**
   * Returns "true" or "false" as a string, ready for use as a metric value. With a context it
   * rechecks and refreshes the cached flag; without one it returns the cached flag, which only
   * getNetworkType or an earlier check can have set.
   */
  public String isNetConnected() {
    if (isNetworkConnected && (mContextRef == null || mContextRef.get() == null)) {
      return Boolean.toString(true);
    }
    if (mContextRef != null && mContextRef.get() != null) {
      ConnectivityManager connectivityManager = (ConnectivityManager) mContextRef.get()
          .getSystemService(Context.CONNECTIVITY_SERVICE);
      if (connectivityManager != null) {
        // Reset before rechecking, so a lost connection reports false instead of an earlier true.
        isNetworkConnected = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          Network activeNetwork = connectivityManager.getActiveNetwork();
          NetworkCapabilities networkCapabilities = connectivityManager
              .getNetworkCapabilities(activeNetwork);
          if (networkCapabilities != null) {
            boolean isConnectedToInternet = networkCapabilities
                .hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            if (isConnectedToInternet) {
              isNetworkConnected = true;
              return Boolean.toString(true);
            }
          }

        } else {
          NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
          if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
            isNetworkConnected = true;
            return Boolean.toString(true);
          }
        }
      }
    }
    // Reached when the check found no connection (false) or had no ConnectivityManager or context,
    // in which case the cached flag stands.
    return Boolean.toString(isNetworkConnected);
  }

  /**
   * The domain ratio wins, and the path ratio is looked up only if the host has no entry. With
   * neither ratio, or with no callback registered, the metrics are dropped. For example, with
   * domain map {h: 50} and path map {/a: 100}, a call to host h at path /a is sampled at 50%.
   */
  public void report(NetWorkMetrics metrics) {
    String requestDomain = metrics.getRequestDomain();
    String requestPath = metrics.getRequestPath();
    Double domainSampleRatio = domSampleRation.get(requestDomain);
    if (domainSampleRatio == null) {
      domainSampleRatio = pathSampleRatio.get(requestPath);
    }
    Log.d(TAG, "report: sampleRatio " + domainSampleRatio);
    if (domainSampleRatio != null && shouldSample(domainSampleRatio)) {
      Map<String, String> stringStringMap = metrics.getMetrics();
      if (mCallback != null) {
        mCallback.stat(stringStringMap);
      }
    }
  }

  public boolean enable(boolean isTestEnv) {
    return true;
  }

  /**
   * Adds or overwrites entries without clearing the path table; a later Config.configure() clears
   * and replaces them.
   */
  public void configPathSample(String path, double sampleRatio) {
    pathSampleRatio.put(path, sampleRatio);
  }

  public void configPathSample(Map<String, Double> pathMap) {
    pathSampleRatio.putAll(pathMap);
  }


  /**
   * Each okhttp call gets its own listener, because the listener keeps per-call state in fields.
   */
  public class NetEvtFactory implements EventListener.Factory {

    @Override
    public EventListener create(Call call) {
      return new NetCallEventListener();
    }
  }


  /**
   * Inner, non-static builder that writes straight into the enum's fields when configure() runs;
   * the setters only stage values and return this for chaining.
   */
  public class Config {

    private Context context = null;
    private NetCallStatCallback callback;
    private Map<String, Double> map;
    private Map<String, Double> dMap;

    /**
     * Replaces rather than merges: both ratio tables are cleared first, so any ratio not in this
     * Config stops applying. A Config with no context installs a reference to null, which the
     * lookups treat as having no context.
     */
    public void configure() {
      mContextRef = new WeakReference<>(context);
      mCallback = callback;
      pathSampleRatio.clear();
      domSampleRation.clear();
      if (map != null && map.size() > 0) {
        pathSampleRatio.putAll(map);
      }
      if (dMap != null && dMap.size() > 0) {
        domSampleRation.putAll(dMap);
      }
    }


    public Config setCallback(NetCallStatCallback callback) {
      this.callback = callback;
      return this;
    }

    public Config setContext(Context context) {
      this.context = context;
      return this;
    }

    public Config setDomSampleRatio(Map<String, Double> sampleMap) {
      this.dMap = sampleMap;
      return this;
    }

    public Config setPathSampleRatio(Map<String, Double> sampleMap) {
      this.map = sampleMap;
      return this;
    }
  }
}
