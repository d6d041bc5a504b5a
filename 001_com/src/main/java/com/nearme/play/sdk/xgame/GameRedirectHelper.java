/*
 * Resolves a virtual mini-game package name to a real package name, checking a JSON cache in
 * shared preferences before asking the server. queryRealPkg scans the cached array and falls back
 * to fetchRealPkg on a miss. It appends the answer to the cache only when checkFullSync reports
 * that no full sync is running or starting. checkFullSync is gated by remote config and a stored
 * interval in minutes; it runs syncAllVirMap on a worker thread, which pages through the whole
 * mapping and, on success, overwrites the cache and the sync time. Caller threads and that worker
 * share the isSyncing flag.
 */
package com.nearme.play.sdk.xgame;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.instant.game.web.proto.common.Response;
import com.heytap.instant.game.web.proto.jits.VirtualPkgMapDto;
import com.heytap.instant.game.web.proto.jits.VirtualPkgMapPageDto;
import com.nearme.common.util.AppUtil;
import com.nearme.network.request.IRequest;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.common.QgNetWorkManager;
import com.nearme.play.sdk.network.extend.EngineConfigManager;
import com.nearme.play.sdk.utils.SPUtil;
import com.nearme.play.sdk.utils.ThreadUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameRedirectHelper {
  public static final String VIR_PKG_START = "yinghe.";
  public static final String VIR_PKG_END = ".minigame";
  public static final String HAP_PKG_END = ".nearme.gamecenter";
  private static final String TAG = "GameRedirectHelper";
  private static final String PREF_VIR_INFO = "vir_pkg_info";
  private static final String KEY_VIR_SYNC_TIME = "vir_sync_time";
  /**
   * The cached value is a JSON array of single-key objects, e.g. [{"v1":"r1"},{"v2":"r2"}]; both
   * the single-lookup path and the full sync write this shape.
   */
  private static final String KEY_VIR_PKG_ATTR = "vir_pkg_attr";

  private static final int DEFAULT_SYNC_INTERVAL = 72 * 60; // 3 days
  private static final int DEFAULT_SYNC_PAGE_SIZE = 100;

  /**
   * Set when the background sync task is scheduled and cleared when it ends. While it is true,
   * checkFullSync returns true, so single
   * lookups are not cached on top of a sync that is still running.
   */
  private static volatile boolean isSyncing;

  /**
   * 尝试把虚拟包名映射为真实的包名
   */
  public static String queryRealPkg(final String currentPkg, String pkg) {
    // 先从本地查，没有再从服务器查
    Context context = AppUtil.getAppContext();
    // strAttr is null when nothing has been cached yet, and the empty check then skips parsing.
    String strAttr = SPUtil.getString(context, PREF_VIR_INFO, KEY_VIR_PKG_ATTR, null);
    JSONArray jsonArray = null;
    if (!TextUtils.isEmpty(strAttr)) {
      try {
        jsonArray = new JSONArray(strAttr);

        for (int i = 0; i < jsonArray.length(); i++) {
          JSONObject jsonObject = jsonArray.optJSONObject(i);
          // optString gives "" when this object lacks the key, so objects for other packages are
          // passed over.
          String realPkg = jsonObject.optString(pkg);
          if (!TextUtils.isEmpty(realPkg)) {
            QGLog.d(TAG, "local cache, realPkg=" + realPkg);
            // A cache hit still calls checkFullSync so an old cache can be refreshed in the
            // background; its return value is ignored here.
            checkFullSync(currentPkg);
            return realPkg;
          }
        }
      } catch (Exception e) {
        // After a parse failure jsonArray may hold the parsed array or still be null; either way
        // the code falls through to the network lookup.
        QGLog.e(TAG, "parse local vir pkg map error.", e);
      }
    }

    // 通过接口查询
    String realPkg = fetchRealPkg(currentPkg, pkg);

    // 查了后，缓存到SP中，只在没有进行全量同步的时候缓存, 全量同步默认会一次性把所有的都同步下来
    if (!checkFullSync(currentPkg) && !TextUtils.isEmpty(realPkg)) {
      if (jsonArray == null) {
        jsonArray = new JSONArray();
      }

      try {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(pkg, realPkg);
        // The new object is appended to the array read from the cache, so earlier entries are kept
        // in the rewritten value.
        jsonArray.put(jsonObject);
        SPUtil.putStringAsync(
            AppUtil.getAppContext(), PREF_VIR_INFO, KEY_VIR_PKG_ATTR, jsonArray.toString());
      } catch (Exception e) {
        QGLog.e(TAG, "", e);
      }
    }

    return realPkg;
  }

  /** 同步全量数据 */
  private static synchronized boolean checkFullSync(String topPkg) {
    // The flag is checked and set under the class lock, so only one caller can start a sync.
    if (isSyncing) {
      QGLog.d(TAG, "正在同步");
      // Returning true here tells queryRealPkg not to cache its single lookup.
      return true;
    }

    JSONObject jsonObject = EngineConfigManager.getInstance().getVirDpSyncStrategy();
    if (jsonObject == null) {
      QGLog.d(TAG, "未拉取到配置, 不同步");
      return false;
    }

    // optInt yields 0 for a missing key, so sync stays off unless sync_enable is exactly 1.
    int enable = jsonObject.optInt("sync_enable");
    if (enable != 1) {
      QGLog.d(TAG, "配置关闭，不同步");
      return false;
    }

    final int pageSize = jsonObject.optInt("page_size", DEFAULT_SYNC_PAGE_SIZE);
    final int interval = jsonObject.optInt("sync_interval", DEFAULT_SYNC_INTERVAL);

    long syncTime =
        SPUtil.getLong(AppUtil.getAppContext(), PREF_VIR_INFO, KEY_VIR_SYNC_TIME, 0L);
    // A stored time of 0 means no full sync has finished yet, so the interval check is skipped and
    // a sync starts at once.
    if (syncTime != 0) {
      // With the default of 4320 minutes, interval * 60000L is 259,200,000 ms, so a sync finished
      // at time T blocks new ones until T + 259,200,000; the L suffix keeps the product in long
      // arithmetic.
      if (System.currentTimeMillis() < syncTime + interval * 60000L) {
        QGLog.d(TAG, "未到时间，不同步; interval=" + interval);
        return false;
      }
    }

    // Set before the worker is queued so a caller entering after the lock is released already sees
    // it.
    isSyncing = true;
    ThreadUtil.runOnSubThread(
        () -> {
          // Entries go into a fresh array that is saved only if every page succeeded; on failure
          // the old cache and sync time stay, so a later call retries.
          JSONArray jsonArray = new JSONArray();
          try {
            boolean ret = syncAllVirMap(topPkg, jsonArray, pageSize);
            if (ret) {
              QGLog.d(TAG, "全量同步完成");
              SPUtil.putLongAsync(
                  AppUtil.getAppContext(),
                  PREF_VIR_INFO,
                  KEY_VIR_SYNC_TIME,
                  System.currentTimeMillis());
              SPUtil.putStringAsync(
                  AppUtil.getAppContext(), PREF_VIR_INFO, KEY_VIR_PKG_ATTR, jsonArray.toString());
            }
          } catch (Exception e) {
            QGLog.e(TAG, "checkSync", e);
          } finally {
            // Cleared in finally so an exception cannot leave isSyncing stuck at true and block
            // all later syncs.
            isSyncing = false;
          }
        });

    return true;
  }

  private static String fetchRealPkg(final String currentPkg, String pkg) {
    // The network manager is initialised lazily with the caller's package; syncAllVirMap repeats
    // the same check.
    if (!QgNetWorkManager.getInstance().hasInit()) {
      QgNetWorkManager.getInstance().init(AppUtil.getAppContext(), currentPkg, "");
    }
    String realPkgName = null;
    QueryVirtualPkgReq req = new QueryVirtualPkgReq(pkg);

    try {
      // The request runs synchronously on the calling thread; any exception or unsuccessful
      // response leaves the result null.
      Response response = (Response) QgNetWorkManager.getInstance().request((IRequest) req, (HashMap) null);
      QGLog.d(TAG, "Resp fetchRealPkg=" + response);
      if (response != null && response.isSuccess()) {
        VirtualPkgMapDto dto = (VirtualPkgMapDto) response.getData();
        if (dto != null && !TextUtils.isEmpty(dto.getPkgName())) {
          realPkgName = dto.getPkgName();
        }
      }
    } catch (Exception e) {
      QGLog.e(TAG, "fetchRealPkg", e);
    }
    return realPkgName;
  }

  private static boolean syncAllVirMap(String topPkg, JSONArray sptJArr, int pageSize) {
    if (!QgNetWorkManager.getInstance().hasInit()) {
      QgNetWorkManager.getInstance().init(AppUtil.getAppContext(), topPkg, "");
    }
    // Starts at -1 so the pre-increment below requests page 0 first; pages are zero-based.
    int page = -1;
    boolean hasNext = false;
    do {
      try {
        VirtualPkgPageReq req = new VirtualPkgPageReq();
        req.setPage(++page, pageSize);
        Response response = (Response) QgNetWorkManager.getInstance().request((IRequest) req, (HashMap) null);
        // Any bad page aborts the whole sync with false, discarding pages already collected.
        if (response == null || !response.isSuccess() || response.getData() == null) {
          return false;
        }

        QGLog.d(TAG, "Resp syncAllVirMap=" + response);

        VirtualPkgMapPageDto pageDto = (VirtualPkgMapPageDto) response.getData();
        if (pageDto.getEnd() == null || pageDto.getVirtualPkgMapDtos() == null) {
          return false;
        }

        List<VirtualPkgMapDto> mapDtos = pageDto.getVirtualPkgMapDtos();
        for (int i = 0; i < mapDtos.size(); i++) {
          String virPkg = mapDtos.get(i).getVirtualPkg();
          String pkg = mapDtos.get(i).getPkgName();
          // Entries with an empty virtual or real name are skipped instead of aborting the sync.
          if (TextUtils.isEmpty(virPkg) || TextUtils.isEmpty(pkg)) {
            continue;
          }
          JSONObject sptJObj = new JSONObject();
          sptJObj.putOpt(virPkg, pkg);
          sptJArr.put(sptJObj);
        }
        // getEnd() true ends the loop; e.g. with page size 100, if the server marks page 2 as the
        // end, pages 0, 1 and 2 are fetched.
        hasNext = pageDto.getEnd();
      } catch (Exception e) {
        QGLog.e(TAG, "syncAllVirMap", e);
        return false;
      }

    } while (!hasNext);

    return true;
  }
}
