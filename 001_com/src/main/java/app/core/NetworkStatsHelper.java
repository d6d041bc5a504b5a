package app.core;

import android.app.AppOpsManager;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Reads the device's traffic counters from NetworkStatsManager for nearme.network. */
public final class NetworkStatsHelper {
    private static final String TAG = "NetworkStatsHelper";

    private NetworkStatsHelper() {
    }

    /** True when this process may read the stats: it holds UPDATE_APP_OPS_STATS and its usage-stats op is allowed. */
    public static boolean hasPermission(Context context) {
        if (context.checkPermission("android.permission.UPDATE_APP_OPS_STATS", Process.myPid(),
                Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        try {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                    context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The device's received and sent bytes on the network type between the two times; with top
     * above 0 also "detail", the top apps by total bytes (system uids only with includeSysApp).
     * Null when the query fails.
     */
    public static JSONObject queryTrafficData(Context context, int networkType, String subscriberId,
            long startTime, long endTime, int top, boolean includeSysApp) {
        NetworkStatsManager manager =
                (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
        try {
            NetworkStats.Bucket bucket =
                    manager.querySummaryForDevice(networkType, subscriberId, startTime, endTime);
            JSONObject result = new JSONObject();
            result.put("totalBytes", bucket.getRxBytes() + bucket.getTxBytes());
            result.put("rxBytes", bucket.getRxBytes());
            result.put("txBytes", bucket.getTxBytes());
            if (top > 0) {
                result.put("detail", queryAppUsage(context, manager, networkType, subscriberId,
                        startTime, endTime, top, includeSysApp));
            }
            result.put("lastUpdateTime", System.currentTimeMillis());
            return result;
        } catch (Exception e) {
            Log.e(TAG, "queryTrafficData failed", e);
            return null;
        }
    }

    private static JSONArray queryAppUsage(Context context, NetworkStatsManager manager,
            int networkType, String subscriberId, long startTime, long endTime, int top,
            boolean includeSysApp) throws Exception {
        SparseArray<JSONObject> byUid = new SparseArray<>();
        List<JSONObject> apps = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        try (NetworkStats stats = manager.querySummary(networkType, subscriberId, startTime, endTime)) {
            NetworkStats.Bucket bucket = new NetworkStats.Bucket();
            while (stats.hasNextBucket()) {
                stats.getNextBucket(bucket);
                int uid = bucket.getUid();
                if (uid <= 0 || (!includeSysApp && uid < Process.FIRST_APPLICATION_UID)) {
                    continue;
                }
                JSONObject app = byUid.get(uid);
                if (app == null) {
                    String[] packages = packageManager.getPackagesForUid(uid);
                    if (packages == null || packages.length == 0) {
                        continue;
                    }
                    app = new JSONObject();
                    app.put("package", packages[0]);
                    app.put("icon", "appicon://app/" + packages[0]);
                    app.put("totalBytes", 0L);
                    app.put("rxBytes", 0L);
                    app.put("txBytes", 0L);
                    byUid.put(uid, app);
                    apps.add(app);
                }
                app.put("rxBytes", app.getLong("rxBytes") + bucket.getRxBytes());
                app.put("txBytes", app.getLong("txBytes") + bucket.getTxBytes());
                app.put("totalBytes", app.getLong("rxBytes") + app.getLong("txBytes"));
            }
        }
        apps.sort((first, second) -> {
            try {
                return Long.compare(second.getLong("totalBytes"), first.getLong("totalBytes"));
            } catch (JSONException e) {
                return 0;
            }
        });
        JSONArray detail = new JSONArray();
        for (int i = 0; i < Math.min(top, apps.size()); i++) {
            detail.put(apps.get(i));
        }
        return detail;
    }
}
