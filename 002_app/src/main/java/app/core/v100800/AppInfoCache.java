/*
 * Caches per-package app identity (app id, app code, version id) and per-subpackage records,
 * filling them lazily in refreshAppInfo from the remote subpackage manager, the running engine's
 * app info and the listener set. The getters only read the maps and fall back to "non" or the
 * fixed code "20142" when an entry or field is missing. So refreshAppInfo must run for a package
 * before its getters return real values. Each map is guarded by synchronizing on the map itself.
 */
package app.core.v100800;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import java.util.Collection;
import java.util.Iterator;

import org.brivirel.common.utils.ProcessUtils;
import org.brivirel.statistics.RuntimeStatisticsHelper;
import org.brivirel.model.AppInfo;
import org.brivirel.runtime.HapEngine;
import app.core.AdPosInfo;
import com.nearme.instant.app.info.LocalAppInfo;

public final class AppInfoCache {
    /**
     * Keyed by package name. When the remote query fails, an entry holding only the package name
     * is stored; its empty app id makes the next refresh query again.
     */
    public final ArrayMap<String, TextFields> appInfos = new ArrayMap<>();
    /**
     * Keyed by packageName + subPackage with no separator, e.g. "com.demo" and "card" give the key
     * "com.democard".
     */
    public final ArrayMap<String, PhotoResultData> subAppInfos = new ArrayMap<>();

    public final String getAppId(String packageName) {
        String appId;
        synchronized (this.appInfos) {
            TextFields textFields = this.appInfos.get(packageName);
            appId = textFields != null && !TextUtils.isEmpty(textFields.appId) ? textFields.appId : "non";
        }
        return appId;
    }

    public final String getAppCode(String packageName) {
        // When the runtime config flag is on and the call runs in the main process, the fixed code
        // is returned before the cache is consulted.
        if (RuntimeConfig.INSTANCE.enabled) {
            Context context = AppContext.get();
            if (ProcessUtils.isMainProcess(context)) {
                return "20142";
            }
        }
        String appCode;
        synchronized (this.appInfos) {
            if (TextUtils.isEmpty(packageName)) {
                // Without a package name, the first cached entry is used.
                Collection<TextFields> values = this.appInfos.values();
                // ArrayMap keeps its entries ordered by key hash, so "first" here follows that
                // order rather than insertion order.
                if (values != null && !values.isEmpty()) {
                    Iterator<TextFields> it = values.iterator();
                    if (it.hasNext()) {
                        // Unlike the keyed path below, this value is returned as stored, without
                        // the empty check and fallback.
                        return it.next().appCode;
                    }
                }
                return "20142";
            }
            TextFields textFields = this.appInfos.get(packageName);
            if (textFields == null || TextUtils.isEmpty(textFields.appCode)) {
                return "20142";
            }
            appCode = textFields.appCode;
        }
        return appCode;
    }

    public final String getVersionId(String packageName) {
        String versionId;
        synchronized (this.appInfos) {
            TextFields textFields = this.appInfos.get(packageName);
            versionId = (textFields == null || TextUtils.isEmpty(textFields.versionId)) ? "non" : textFields.versionId;
        }
        return versionId;
    }

    /**
     * Returns the raw record or null, with no fallback value.
     */
    public final PhotoResultData getSubAppInfo(String packageName, String subPackage) {
        synchronized (this.subAppInfos) {
            return this.subAppInfos.get(packageName + subPackage);
        }
    }

    public final String getSubAppId(String packageName, String subPackage) {
        String appId;
        synchronized (this.subAppInfos) {
            PhotoResultData photoResultData = this.subAppInfos.get(packageName + subPackage);
            if (photoResultData == null) {
                return "non";
            }
            // The label field holds the host app id that refreshAppInfo wrote.
            appId = photoResultData.label;
        }
        return appId;
    }

    public final String getSubAppValue(String packageName, String subPackage) {
        String version;
        synchronized (this.subAppInfos) {
            PhotoResultData photoResultData = this.subAppInfos.get(packageName + subPackage);
            if (photoResultData == null) {
                return "non";
            }
            // The hint field holds the subpackage version that refreshAppInfo wrote.
            version = photoResultData.hint;
        }
        return version;
    }

    /**
     * Picks the same first entry as getAppCode does without a package name, then formats it
     * outside the lock.
     */
    public final String dumpAppInfo() {
        TextFields textFields;
        synchronized (this.appInfos) {
            Collection<TextFields> values = this.appInfos.values();
            textFields = null;
            if (values != null && !values.isEmpty()) {
                Iterator<TextFields> it = values.iterator();
                if (it.hasNext()) {
                    textFields = it.next();
                }
            }
        }
        if (textFields != null) {
            return "dumpLog app info: name = " + textFields.name + " pkg = " + textFields.packageName + " mVid = " + textFields.versionId + " mAppId = " + textFields.appId + " mAppCode = " + textFields.appCode;
        }
        return "non";
    }

    public final void refreshAppInfo(String packageName, String subPackage) {
        // An empty package name leaves both maps untouched.
        if (!TextUtils.isEmpty(packageName)) {
            // Subpackage records are refreshed only in card mode with a non-empty subpackage; the
            // top-level refresh below runs in either case.
            if (RuntimeStatisticsHelper.getDefault().isCardMode() && !TextUtils.isEmpty(subPackage)) {
                synchronized (this.subAppInfos) {
                    PhotoResultData cached = this.subAppInfos.get(packageName + subPackage);
                    AppInfo appInfo = HapEngine.getInstance(packageName).getApplicationContext().getAppInfo();
                    String appId = appInfo != null ? String.valueOf(appInfo.appId) : "0";
                    // A cached record is reused only when id, version and app id are all set and
                    // the stored app id still matches the engine's current one. For example, a
                    // cached label "42" while the engine now reports 43 forces a reload.
                    if (cached != null && !TextUtils.isEmpty(cached.value) && !TextUtils.isEmpty(cached.hint) && !TextUtils.isEmpty(cached.label) && cached.label.equals(appId)) {
                        return;
                    }
                    SubPackageInfo record = RemoteSubPackageManager.getInstance().getSubPackageInfo(packageName, subPackage);
                    PhotoResultData photoResultData;
                    // A missing or invalid record caches an empty PhotoResultData, whose empty
                    // fields make the next refresh try again.
                    if (record != null && record.isValid()) {
                        photoResultData = new PhotoResultData();
                        photoResultData.value = String.valueOf(record.id);
                        photoResultData.hint = String.valueOf(record.version);
                        if (appInfo != null) {
                            photoResultData.label = String.valueOf(appInfo.appId);
                            // The type comes from the engine's subpackage map, looked up by the
                            // record's subpackage name.
                            photoResultData.detail = appInfo.subPackages.get(record.subPackageName).getType();
                        } else {
                            photoResultData.label = "0";
                        }
                    } else {
                        photoResultData = new PhotoResultData();
                    }
                    this.subAppInfos.put(packageName + subPackage, photoResultData);
                }
            }
            synchronized (this.appInfos) {
                TextFields cached = this.appInfos.get(packageName);
                // An entry with both app id and version id set is kept as is.
                if (cached != null && !TextUtils.isEmpty(cached.appId) && !TextUtils.isEmpty(cached.versionId)) {
                    return;
                }
                AdPosInfo queryRemotePackageInfo = RemoteSubPackageManager.getInstance().queryRemotePackageInfo(packageName);
                LocalAppInfo subPackageListener = ListenerSet.queryByPackage(packageName);
                TextFields textFields;
                // Remote info is accepted only with a non-empty package name and a positive id and
                // vId.
                if (queryRemotePackageInfo != null && !TextUtils.isEmpty(queryRemotePackageInfo.pkgName) && queryRemotePackageInfo.id > 0 && queryRemotePackageInfo.vId > 0) {
                    textFields = new TextFields();
                    textFields.name = queryRemotePackageInfo.name;
                    textFields.packageName = queryRemotePackageInfo.pkgName;
                    textFields.appId = String.valueOf(queryRemotePackageInfo.id);
                    // A listener record for the package, if present, overrides the remote version
                    // id.
                    if (subPackageListener != null) {
                        textFields.versionId = String.valueOf(subPackageListener.versionId);
                    } else {
                        textFields.versionId = String.valueOf(queryRemotePackageInfo.vId);
                    }
                    // The app code is "jit" plus the id for ids above 1, e.g. id 12345 gives
                    // "jit12345", while id 1 gives "jit0".
                    if (queryRemotePackageInfo.id > 1) {
                        textFields.appCode = "jit" + textFields.appId;
                    } else {
                        textFields.appCode = "jit0";
                    }
                } else {
                    textFields = new TextFields();
                    textFields.packageName = packageName;
                }
                this.appInfos.put(packageName, textFields);
            }
        }
    }
}
