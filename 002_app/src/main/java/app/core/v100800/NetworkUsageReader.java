/*
 * Builds a JSON list of per-app network usage for a time window from the platform network
 * statistics service, sorted by total bytes descending and cut to a limit. Buckets are merged by
 * uid in a sparse array: the first bucket for a uid creates an entry with package name, label,
 * icon URI and byte counts, and later buckets add their bytes. Below Android M an empty array is
 * returned.
 */
package app.core.v100800;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NetworkUsageReader {

    public static JSONArray readUsage(
            Context context,
            int networkType,
            long startMillis,
            long endMillis,
            int limit,
            boolean includeSystemApps) {
        // objects keeps every entry for sorting; array receives the first limit entries and is
        // returned.
        ArrayList<JSONObject> objects = new ArrayList<>();
        JSONArray array = new JSONArray();
        // NetworkStatsManager exists from API 23; older devices skip everything and get an empty
        // array.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkStatsManager networkStatsManager =
                    (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
            // Time range
            try (NetworkStats stats =
                         NetworkStatsQuery.querySummary(networkStatsManager, networkType, startMillis, endMillis)) {
                SparseArray<JSONObject> sparseArray =
                        new SparseArray<>();
                NetworkStatsCompat.prepare();
                // One bucket object is refilled by each nextBucket call rather than allocated per
                // iteration.
                NetworkStats.Bucket bucket = NetworkStatsCompat.newBucket();
                while (stats.hasNextBucket()) {
                    NetworkStatsCompat.nextBucket(stats, bucket);
                    // Skips uid 0 and negative uids and, when system apps are excluded, any uid
                    // below 10000, the first application uid on Android.
                    if (bucket.getUid() <= 0 || (!includeSystemApps && bucket.getUid() < 10000)) {
                        continue;
                    }
                    // Cached entry for this uid, so several buckets of one app accumulate into one
                    // JSON object.
                    JSONObject jsonObject = sparseArray.get(bucket.getUid());
                    if (jsonObject == null) {
                        try {
                            int uid = bucket.getUid();
                            PackageManager packageManager = context.getPackageManager();
                            String[] packagesForUid = packageManager.getPackagesForUid(uid);
                            PackageInfo packageInfo = null;
                            // A uid may map to several packages; the first one PackageManager can
                            // resolve is used and the rest are ignored.
                            if (packagesForUid != null && packagesForUid.length != 0) {
                                for (String pkg : packagesForUid) {
                                    try {
                                        packageInfo = packageManager.getPackageInfo(pkg, 0);
                                        break;
                                    } catch (PackageManager.NameNotFoundException e) {
                                    }
                                }
                            }
                            // If no package resolves, nothing is cached for the uid, so each later
                            // bucket for it repeats the lookup and is also dropped.
                            if (packageInfo != null) {
                                jsonObject = new JSONObject();
                                jsonObject.put(
                                        "totalBytes", bucket.getRxBytes() + bucket.getTxBytes());
                                jsonObject.put("rxBytes", bucket.getRxBytes());
                                jsonObject.put("txBytes", bucket.getTxBytes());
                                jsonObject.put("package", packageInfo.packageName);
                                // The icon is given as an appicon URI keyed by package name rather
                                // than as image data.
                                jsonObject.put("icon", "appicon://app/" + packageInfo.packageName);
                                jsonObject.put(
                                        "name",
                                        packageInfo
                                                .applicationInfo
                                                .loadLabel(context.getPackageManager())
                                                .toString());
                                objects.add(jsonObject);
                                sparseArray.put(bucket.getUid(), jsonObject);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Adds this bucket to the running totals; e.g. an entry at 500 total with
                        // a bucket of rx 100 and tx 50 becomes 650.
                        jsonObject.put(
                                "totalBytes",
                                jsonObject.getLong("totalBytes")
                                        + bucket.getRxBytes()
                                        + bucket.getTxBytes());
                        jsonObject.put("rxBytes", jsonObject.getLong("rxBytes") + bucket.getRxBytes());
                        jsonObject.put("txBytes", jsonObject.getLong("txBytes") + bucket.getTxBytes());
                    }
                }
                sparseArray.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Orders by totalBytes descending so the heaviest users come first; returning only the
            // sign of the long difference keeps it from being cut to int.
            Collections.sort(
                    objects,
                    new Comparator<JSONObject>() {
                        @Override
                        public int compare(JSONObject jsonObject, JSONObject other) {
                            try {
                                long diff = jsonObject.getLong("totalBytes") - other.getLong("totalBytes");
                                if (diff < 0) {
                                    return 1;
                                } else if (diff > 0) {
                                    return -1;
                                } else {
                                    return 0;
                                }
                            } catch (JSONException e) {
                                // An entry missing totalBytes compares as equal to anything.
                                return 0;
                            }
                        }
                    });
            // A limit larger than the list keeps every entry; a limit of zero or below returns an
            // empty array.
            final int size = Math.min(objects.size(), limit);
            for (int i = 0; i < size; i++) {
                array.put(objects.get(i));
            }
        }
        return array;
    }
}
