/*
 * Collects SDK statistics and hands them to StatisticsUtil.onTrack: account failures, key-path and
 * network timings, downloads, payment failures and a startup event. Each public entry point posts
 * its work to StatExecutor, and each task catches any Exception and only logs its message. The
 * aggregating paths load a GZIP/Base64 JSON bean from the "sp_common_file" preferences, bump
 * counters in nested maps, and pass the new JSON to updateByFrequency. That method either sends
 * the JSON and clears the stored copy, or stores it for later. onKeyPath and onNet share one
 * stored PerformanceBean, one last-report time and one event ID.
 */
package com.heytap.msp.sdk.common.statics;

import a.a.a.AppInfoUtil;
import a.a.a.JsonUtil;
import a.a.a.StatExecutor;
import a.a.a.GlobalConfigHolder;
import a.a.a.CommonSpStore;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;

import com.heytap.msp.bean.GlobalConfig;
import com.heytap.msp.sdk.base.common.log.MspLog;
import com.heytap.msp.sdk.bean.CostConfig;
import com.heytap.msp.sdk.common.utils.SdkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatHelper {

  public static final String LOCAL = "local";
  public static final String MSP = "msp";
  public static final String TAG = "StatHelper";
  public static final String SP_NAME_ACCOUNT_REPORT_CONTENT = "sp_name_account_report_content";
  public static final String SP_NAME_ACCOUNT_LAST_REPORT_TIME =
      "sp_name_account_last_report_time";
  public static final String SP_NAME_PERFORMANCE_REPORT_CONTENT =
      "sp_name_performance_report_content";
  public static final String SP_NAME_PERFORMANCE_LAST_REPORT_TIME =
      "sp_name_performance_last_report_time";
  public static final String SP_NAME_ONSTARTBIZ_REPORT_CONTENT =
      "sp_name_onstartbiz_report_content";
  public static final String SP_NAME_ONSTARTBIZ_LAST_REPORT_TIME =
      "sp_name_onstartbiz_last_report_time";
  /**
   * Default cost thresholds, used by updateCostInfo when the config has none; four thresholds
   * yield five buckets.
   */
  public static final Long[] COST_DEFAULT = {50L, 100L, 150L, 200L};
  /**
   * 24 * 60 * 60 * 1000 = 86,400,000, which fits in an int; updateByFrequency multiplies it by a
   * long day count, so the product is computed as a long.
   */
  public static final int ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

  /**
   * Builds the download-guide bean sent by onDownload; a null context gives empty strings for both
   * the formatted current time and the ouid instead of failing.
   */
  public static DownloadBean createDownloadBean(Context context, String from, String mspApkVer) {
    String time = null;
    String ouid = null;
    if (context == null) {
      time = "";
    } else {
      time =
          DateUtils.formatDateTime(
              context,
              System.currentTimeMillis(),
              DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE);
    }
    if (context != null) {
      ouid = SdkUtil.getOuid(context);
    } else {
      ouid = "";
    }
    return new DownloadBean(mspApkVer, ouid, from, time);
  }

  @NonNull
  private static PerformanceBean getPerformanceBean(CommonSpStore sp) {
    // A missing entry reads as "", which uncompress turns into null; if nothing decodes into a
    // bean, a fresh empty one is returned, so callers always get a non-null bean.
    String contentStr = sp.getValue(SP_NAME_PERFORMANCE_REPORT_CONTENT, "");
    contentStr = GzipUtil.uncompress(contentStr);
    PerformanceBean content = JsonUtil.fromJson(contentStr, PerformanceBean.class);
    if (content == null) {
      content = new PerformanceBean();
    }
    return content;
  }

  /**
   * Builds a JSON map from the app's manifest meta-data: each key starting with the 12-character
   * prefix "SDK_VERSION_" adds an entry named by the rest of the key, e.g. SDK_VERSION_PUSH with
   * value 2.0 becomes {"PUSH":"2.0"}. Without meta-data the result is an empty map.
   */
  private static String getSdkVersion(Context context) {
    ApplicationInfo mApplicationInfo = null;
    try {
      mApplicationInfo =
          context
              .getPackageManager()
              .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
    } catch (PackageManager.NameNotFoundException e) {
      MspLog.e(TAG, e);
    }
    Map<String, String> sdkMap = new HashMap<>(16);
    BaseBundle meta = mApplicationInfo.metaData;
    if (meta != null) {
      for (String key : meta.keySet()) {
        if (!TextUtils.isEmpty(key) && key.startsWith("SDK_VERSION_")) {
          String sdk = key.substring(12);
          sdkMap.put(sdk, mApplicationInfo.metaData.get(key).toString());
        }
      }
    }
    MspLog.b(TAG, "sdk version ==" + JsonUtil.toJson(sdkMap));
    return JsonUtil.toJson(sdkMap);
  }

  /**
   * Counts one account failure in the stored AccountFailBean, nested under source (msp or local),
   * then key, then method, and creates any missing level. With no global config the frequency is
   * 0, so updateByFrequency never sends and the count only accumulates in preferences.
   */
  public static void onAccount(Context context, boolean fromMsp, String key, String method) {
    StatExecutor.get()
        .execute(
            () -> {
              try {
                CommonSpStore sp = new CommonSpStore(context, "sp_common_file", Context.MODE_PRIVATE);
                String contentStr = sp.getValue(SP_NAME_ACCOUNT_REPORT_CONTENT, "");
                contentStr = GzipUtil.uncompress(contentStr);
                AccountFailBean content = JsonUtil.fromJson(contentStr, AccountFailBean.class);
                if (content == null) {
                  content = new AccountFailBean();
                }
                // Both sources use the same key-then-method layout; fromMsp only selects which
                // top-level entry is filled.
                HashMap<String, HashMap<String, AccountMethodFailBean>> curAccountMap = null;
                if (fromMsp) {
                  curAccountMap = content.acctMap.get(MSP);
                  if (curAccountMap == null) {
                    curAccountMap = new HashMap<>();
                    content.acctMap.put(MSP, curAccountMap);
                  }
                } else {
                  curAccountMap = content.acctMap.get(LOCAL);
                  if (curAccountMap == null) {
                    curAccountMap = new HashMap<>();
                    content.acctMap.put(LOCAL, curAccountMap);
                  }
                }
                HashMap<String, AccountMethodFailBean> accountMethodFailMap =
                    curAccountMap.get(key);
                if (accountMethodFailMap == null) {
                  accountMethodFailMap = new HashMap<>();
                  curAccountMap.put(key, accountMethodFailMap);
                }
                AccountMethodFailBean methodFail = accountMethodFailMap.get(method);
                if (methodFail == null) {
                  methodFail = new AccountMethodFailBean();
                  accountMethodFailMap.put(method, methodFail);
                }
                ++methodFail.cnt;
                // The version name is recorded only for MSP-side failures, and each new failure of
                // that method overwrites it.
                if (fromMsp) {
                  methodFail.ver = AppInfoUtil.getMspVersionName(context);
                }
                GlobalConfig globalConfig = GlobalConfigHolder.getInstance().getGlobalConfig();
                long frequency = globalConfig == null ? 0 : globalConfig.getAccountFrequency();
                updateByFrequency(
                    context,
                    sp,
                    JsonUtil.toJson(content),
                    SP_NAME_ACCOUNT_LAST_REPORT_TIME,
                    frequency,
                    SP_NAME_ACCOUNT_REPORT_CONTENT,
                    "MSPSDK_103",
                    "acct_fail");
              } catch (Exception e) {
                MspLog.c(TAG, e.getMessage());
              }
            });
  }

  /**
   * Sends the download bean at once on the executor, with no aggregation or frequency check.
   */
  public static void onDownload(Context context, DownloadBean bean) {
    StatExecutor.get()
        .execute(
            () -> {
              try {
                StatisticsUtil.onTrack(context, "MSPSDK_101", "down_guide", JsonUtil.toJson(bean));
              } catch (Exception e) {
                MspLog.c(TAG, e.getMessage());
              }
            });
  }

  /**
   * Records one key-path call with its cost and outcome in the shared PerformanceBean, nested
   * under source, key and path. Thresholds come from the global config's key-path cost JSON when
   * present; otherwise a new CostConfig is passed, and updateCostInfo fills in COST_DEFAULT when
   * it holds no thresholds.
   */
  public static void onKeyPath(
      Context context, boolean fromMsp, String key, String path, long cost, boolean success) {
    StatExecutor.get()
        .execute(
            () -> {
              try {
                CommonSpStore sp = new CommonSpStore(context, "sp_common_file", Context.MODE_PRIVATE);
                PerformanceBean performanceBean = getPerformanceBean(sp);
                HashMap<String, HashMap<String, MethodPerformanceBean>> bizMap = null;
                if (fromMsp) {
                  bizMap = performanceBean.bizMap.get(MSP);
                  if (bizMap == null) {
                    bizMap = new HashMap<>();
                    performanceBean.bizMap.put(MSP, bizMap);
                  }
                } else {
                  bizMap = performanceBean.bizMap.get(LOCAL);
                  if (bizMap == null) {
                    bizMap = new HashMap<>();
                    performanceBean.bizMap.put(LOCAL, bizMap);
                  }
                }
                HashMap<String, MethodPerformanceBean> pathMap = bizMap.get(key);
                if (pathMap == null) {
                  pathMap = new HashMap<>();
                  bizMap.put(key, pathMap);
                }
                MethodPerformanceBean methodPerformanceBean = pathMap.get(path);
                if (methodPerformanceBean == null) {
                  methodPerformanceBean = new MethodPerformanceBean();
                  pathMap.put(path, methodPerformanceBean);
                }
                GlobalConfig globalConfig = GlobalConfigHolder.getInstance().getGlobalConfig();
                long frequency = globalConfig == null ? 0 : globalConfig.getPerformanceFrequency();
                CostConfig costConfig = null;
                // An empty cost string leaves costConfig null, which takes the same default path
                // as having no global config.
                if (globalConfig != null && !TextUtils.isEmpty(globalConfig.getKeyPathCost())) {
                  costConfig = JsonUtil.fromJson(globalConfig.getKeyPathCost(), CostConfig.class);
                }
                updateCostInfo(
                    costConfig == null ? new CostConfig() : costConfig,
                    cost,
                    success,
                    methodPerformanceBean);
                // The version is set after the cost update but before serialization, so it is part
                // of the JSON that is stored or sent.
                if (fromMsp) {
                  methodPerformanceBean.ver = AppInfoUtil.getMspVersionName(context);
                }
                updateByFrequency(
                    context,
                    sp,
                    JsonUtil.toJson(performanceBean),
                    SP_NAME_PERFORMANCE_LAST_REPORT_TIME,
                    frequency,
                    SP_NAME_PERFORMANCE_REPORT_CONTENT,
                    "MSPSDK_102",
                    "key_path");
              } catch (Exception e) {
                MspLog.c(TAG, e.getMessage());
              }
            });
  }

  /**
   * Records one network call in the shared PerformanceBean, keyed by the URL without its query
   * string, and adds to a per-response-code counter. It reports under the same event ID and
   * last-report time as onKeyPath, so either call can trigger sending both kinds of data.
   */
  public static void onNet(
      Context context, String url, String code, long cost, boolean success) {
    StatExecutor.get()
        .execute(
            () -> {
              String path = url;
              try {
                int paramsIndex = url.indexOf("?");
                if (paramsIndex > 0) {
                  path = url.substring(0, paramsIndex);
                }
                MspLog.b(TAG, "onNet url = " + path + " code = " + code + " cost = " + cost);
                CommonSpStore sp = new CommonSpStore(context, "sp_common_file", Context.MODE_PRIVATE);
                PerformanceBean performanceBean = getPerformanceBean(sp);
                NetstatBean netstatBean = performanceBean.netMap.get(path);
                if (netstatBean == null) {
                  netstatBean = new NetstatBean();
                  performanceBean.netMap.put(path, netstatBean);
                }
                GlobalConfig globalConfig = GlobalConfigHolder.getInstance().getGlobalConfig();
                long frequency = globalConfig == null ? 0 : globalConfig.getPerformanceFrequency();
                CostConfig costConfig = null;
                if (globalConfig != null && !TextUtils.isEmpty(globalConfig.getNetCost())) {
                  costConfig = JsonUtil.fromJson(globalConfig.getNetCost(), CostConfig.class);
                }
                updateCostInfo(
                    costConfig == null ? new CostConfig() : costConfig, cost, success, netstatBean);
                // A code seen for the first time starts at 0, so two "200" responses leave code
                // {"200": 2}.
                Long codeCnt = netstatBean.code.get(code);
                codeCnt = codeCnt == null ? 0L : codeCnt;
                netstatBean.code.put(code, codeCnt + 1);
                updateByFrequency(
                    context,
                    sp,
                    JsonUtil.toJson(performanceBean),
                    SP_NAME_PERFORMANCE_LAST_REPORT_TIME,
                    frequency,
                    SP_NAME_PERFORMANCE_REPORT_CONTENT,
                    "MSPSDK_102",
                    "key_path");
              } catch (Exception e) {
                MspLog.c(TAG, e.getMessage());
              }
            });
  }

  /**
   * Sends one payment failure at once as "pay_fail" under MSPSDK_103; unlike onAccount, nothing is
   * stored or throttled.
   */
  public static void onPay(
      Context context,
      boolean fromMsp,
      String code,
      String meth,
      String parm) {
    StatExecutor.get()
        .execute(
            () -> {
              try {
                PayFailBean payFailBean = new PayFailBean();
                payFailBean.useMsp = fromMsp;
                payFailBean.code = code;
                payFailBean.parm = parm;
                payFailBean.meth = meth;
                if (fromMsp) {
                  payFailBean.ver = AppInfoUtil.getMspVersionName(context);
                }
                StatisticsUtil.onTrack(context, "MSPSDK_103", "pay_fail", JsonUtil.toJson(payFailBean));
              } catch (Exception e) {
                MspLog.c(TAG, e.getMessage());
              }
            });
  }

  public static void onStartBiz(Context context) {
    StatExecutor.get()
        .execute(
            () -> {
              try {
                GlobalConfig globalConfig = GlobalConfigHolder.getInstance().getGlobalConfig();
                // Without a global config the period defaults to 1 day here, while the other
                // aggregators default to 0, which never sends.
                long frequency =
                    globalConfig == null ? 1 : globalConfig.getStartBizFrequency();
                CommonSpStore sp = new CommonSpStore(context, "sp_common_file", Context.MODE_PRIVATE);
                // The content is rebuilt from manifest meta-data on each call, so the stored copy
                // is replaced, never merged.
                updateByFrequency(
                    context,
                    sp,
                    getSdkVersion(context),
                    SP_NAME_ONSTARTBIZ_LAST_REPORT_TIME,
                    frequency,
                    SP_NAME_ONSTARTBIZ_REPORT_CONTENT,
                    "MSPSDK_101",
                    "101001");
              } catch (Exception e) {
                MspLog.c(TAG, e.getMessage());
              }
            });
  }

  // Reports the content once every `frequency` days; otherwise keeps it stored for later.
  private static void updateByFrequency(
      Context context,
      CommonSpStore sp,
      String content,
      String lastReportTimeKey,
      long frequency,
      String contentKey,
      String logtag,
      String eventID) {
    // The time is 0 when nothing has been reported yet, so the first call sends unless the period
    // exceeds the time since the epoch.
    long lastReportTime = sp.getValue(lastReportTimeKey, 0L).longValue();
    // A zero or negative frequency clamps to 0, which disables sending; the content is then only
    // stored.
    long delay = Math.max(frequency, 0);
    String gzipContent = GzipUtil.compress(content);
    // Example: frequency 3 gives 3 × 86,400,000 = 259,200,000 ms, and a report happens once more
    // than that separates now from the last report. Math.abs means a last-report time in the
    // future also counts by its distance.
    if (delay > 0
        && Math.abs(lastReportTime - System.currentTimeMillis())
        > delay * ONE_DAY_MILLIS) {
      MspLog.b(TAG, eventID + " report");
      StatisticsUtil.onTrack(context, logtag, eventID, gzipContent);
      sp.putValue(lastReportTimeKey, System.currentTimeMillis()).apply();
      // Clearing the stored content after sending makes the next call start from a fresh bean, so
      // counters restart for the next period.
      sp.putValue(contentKey, "").apply();
    } else {
      // Callers build content from the previously stored bean, so writing it back keeps the counts
      // accumulating until a send.
      sp.putValue(contentKey, gzipContent).apply();
    }
  }

  // Counts the call into the first cost bucket whose threshold is not exceeded,
  // or into the extra last bucket when it exceeds every threshold.
  private static void updateCostInfo(
      CostConfig config, long currentCost, boolean success, CostBean costBean) {
    // Each call adds to exactly one of the success and failure counts, whatever cost bucket it
    // lands in.
    if (success) {
      costBean.setSucCnt(costBean.getSucCnt() + 1);
    } else {
      costBean.setFailCnt(costBean.getFailCnt() + 1);
    }
    if (config == null) {
      config = new CostConfig();
    }
    if (config.getCost() == null) {
      List<Long> defaultCost = new ArrayList<>();
      for (Long aCostValue : COST_DEFAULT) {
        defaultCost.add(aCostValue);
      }
      config.setCost(defaultCost);
    }
    List<Long> longList = costBean.getCost();
    // The bucket list needs one more slot than there are thresholds. A list of any other length is
    // reset to that many zeros.
    if (longList.size() - 1 != config.getCost().size()) {
      longList.clear();
      for (int i = 0; i < config.getCost().size() + 1; i++) {
        longList.add(0L);
      }
    }
    // With thresholds {50,100,150,200} and five buckets: cost 120 exceeds 50 and 100, then fits
    // 150, so bucket 2 grows. Cost 50 is not greater than 50, so bucket 0 grows. Cost 250 exceeds
    // all four, and at the last threshold bucket 4 grows. An empty threshold list leaves a single
    // bucket that this loop never touches.
    for (int i = 0; i < config.getCost().size(); i++) {
      if (currentCost > config.getCost().get(i)) {
        if (i == config.getCost().size() - 1) {
          longList.set(i + 1, longList.get(i + 1) + 1);
        }
        continue;
      }
      if (i < longList.size()) {
        longList.set(i, longList.get(i) + 1);
      }
      break;
    }
    // The bean is tagged with the version of whichever config supplied the thresholds, including a
    // freshly created one.
    costBean.setCostVer(config.getVersion());
  }
}
