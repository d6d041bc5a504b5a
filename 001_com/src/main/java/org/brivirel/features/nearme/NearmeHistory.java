/*
 * Serves the bridge's history actions. These page through recently used quick apps, list recent
 * service records, hide or delete entries, toggle URL access per package, and report or clear
 * per-app disk usage. Every action goes through the HistoryProvider registered as "history".
 * Actions that change history are refused with Response.ERROR when the calling app's engine is in
 * card mode. Only getHistorySize answers through its return value; the others answer through the
 * request callback. buildAppInfo and buildRecentInfo turn history items and recent records into
 * the JSON objects the lists carry.
 */
package org.brivirel.features.nearme;

import app.core.ActivityNavigator;
import app.core.HistoryProvider;
import app.core.QuickAppHistoryItem;
import app.core.RecentRecord;

import android.content.Context;
import android.text.TextUtils;

import com.nearme.instant.common.utils.LogUtility;

import java.util.ArrayList;
import java.util.List;

import org.brivirel.bridge.ApplicationContext;
import org.brivirel.bridge.DefaultApplicationProvider;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.brivirel.common.utils.FileUtils;
import org.brivirel.common.utils.ShortcutManager;
import org.brivirel.render.jsruntime.serialize.SerializeException;
import org.brivirel.runtime.HapEngine;
import org.brivirel.runtime.ProviderManager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@FeatureExtensionAnnotation(
        name = NearmeHistory.NAME,
        actions = {
                @ActionAnnotation(
                        name = NearmeHistory.ACTION_GET_HISTORY_SIZE,
                        mode = Extension.Mode.SYNC
                ),
                @ActionAnnotation(
                        name = NearmeHistory.ACTION_GET_HISTORY_LIST,
                        mode = Extension.Mode.ASYNC
                ),
                @ActionAnnotation(
                        name = NearmeHistory.ACTION_GET_RECENT_LIST,
                        mode = Extension.Mode.ASYNC
                ),
                @ActionAnnotation(
                        name = NearmeHistory.ACTION_REMOVE_HISTORY,
                        mode = Extension.Mode.ASYNC
                ),
                @ActionAnnotation(
                        name = NearmeHistory.ACTION_REMOVE_RECENT,
                        mode = Extension.Mode.ASYNC
                ),
                @ActionAnnotation(
                        name = NearmeHistory.ACTION_ENABLE_URL,
                        mode = Extension.Mode.ASYNC
                ),
                @ActionAnnotation(
                        name = NearmeHistory.ACTION_DISABLE_URL,
                        mode = Extension.Mode.ASYNC
                ),
                @ActionAnnotation(
                        name = NearmeHistory.ACTION_GET_DATA_USAGE,
                        mode = Extension.Mode.ASYNC
                ),
                @ActionAnnotation(
                        name = NearmeHistory.ACTION_CLEAR_DATA_USAGE,
                        mode = Extension.Mode.ASYNC
                ),
        }
)
public class NearmeHistory extends FeatureExtension {
    public static final String TAG = "NearmeHistory";
    public static final String NAME = "nearme.history";
    public static final String ACTION_GET_HISTORY_SIZE = "getHistorySize";
    public static final String ACTION_GET_HISTORY_LIST = "getHistoryList";
    public static final String ACTION_GET_RECENT_LIST = "getRecentList";
    public static final String ACTION_REMOVE_HISTORY = "removeHistory";
    public static final String ACTION_REMOVE_RECENT = "removeRecent";
    public static final String ACTION_ENABLE_URL = "enableUrl";
    public static final String ACTION_DISABLE_URL = "disableUrl";
    public static final String ACTION_GET_DATA_USAGE = "getDataUsage";
    public static final String ACTION_CLEAR_DATA_USAGE = "clearDataUsage";
    public static final String KEY_PACKAGE_NAME = "packageName";
    public static final String KEY_NAME = "name";
    public static final String KEY_PKG_LIST = "pkgList";
    public static final String KEY_TYPE = "type";
    public static final String KEY_PAGE_INDEX = "pageIndex";
    // Paging keys for getHistoryList: pageIndex defaults to 0 and pageSize to 20.
    public static final String KEY_PAGE_SIZE = "pageSize";
    public static final String KEY_HISTORY_SIZE = "historySize";
    public static final String KEY_SERVICE_LIST = "serviceList";
    // Requested count for getRecentList, which defaults to 200 and is capped at 200.
    public static final String KEY_SIZE = "size";

    // Needs an activity and a "pkgList" entry in the parameters; if either is missing it answers
    // Response.ERROR before the provider is touched. The whole array goes to cleanData, and
    // SUCCESS is sent once that call returns.
    public final void clearDataUsage(Request request) {
        Context activity = request.getNativeInterface().getActivity();
        if (activity == null) {
            request.getCallback().callback(Response.ERROR);
            return;
        }
        try {
            if (!request.getJSONParams().has(KEY_PKG_LIST)) {
                request.getCallback().callback(Response.ERROR);
                return;
            }
            JSONArray pkgList = request.getJSONParams().getJSONArray(KEY_PKG_LIST);
            HistoryProvider historyProvider =
                    (HistoryProvider) ProviderManager
                            .getDefault().getProvider("history");
            historyProvider.cleanData(activity, pkgList);
            request.getCallback().callback(Response.SUCCESS);
        } catch (JSONException e) {
            e.printStackTrace();
            request.getCallback().callback(Response.ERROR);
        }
    }

    // The provider's boolean for the "packageName" parameter decides between SUCCESS and ERROR. A
    // missing package name makes getString throw JSONException out to the caller instead of
    // answering the callback.
    public final void disableUrl(Request request) throws JSONException {
        // Card mode is read from the engine of the calling app's package, not from the package
        // being changed.
        boolean isCardMode =
                HapEngine.getInstance(request.getApplicationContext().getPackage()).isCardMode();
        if (isCardMode) {
            request.getCallback().callback(Response.ERROR);
            return;
        }
        JSONObject jsonObject = request.getJSONParams();
        String pkg = jsonObject.getString(KEY_PACKAGE_NAME);
        HistoryProvider historyProvider =
                (HistoryProvider) ProviderManager.getDefault().getProvider("history");
        if (historyProvider.disableUrl(pkg)) {
            request.getCallback().callback(Response.SUCCESS);
        } else {
            request.getCallback().callback(Response.ERROR);
        }
    }

    // Works like disableUrl but calls the provider's enableUrl, with the same card-mode refusal
    // and the same handling of a missing name.
    public final void enableUrl(Request request) throws JSONException {
        boolean isCardMode =
                HapEngine.getInstance(request.getApplicationContext().getPackage()).isCardMode();
        if (isCardMode) {
            request.getCallback().callback(Response.ERROR);
            return;
        }
        JSONObject jsonObject = request.getJSONParams();
        String pkg = jsonObject.getString(KEY_PACKAGE_NAME);
        HistoryProvider historyProvider =
                (HistoryProvider) ProviderManager.getDefault().getProvider("history");
        if (historyProvider.enableUrl(pkg)) {
            request.getCallback().callback(Response.SUCCESS);
        } else {
            request.getCallback().callback(Response.ERROR);
        }
    }

    // Produces one entry per app whose total size is nonzero, with sizes formatted by
    // FileUtils.formatFileSize. With a "packageName" parameter only that package is looked up, and
    // an unknown package yields an empty array. Without it every recent entry is examined.
    public final void getDataUsage(Request request) {
        Context activity = request.getNativeInterface().getActivity();
        if (activity == null) {
            request.getCallback().callback(Response.ERROR);
            return;
        }
        JSONArray resultJsonArray = new JSONArray();
        try {
            HistoryProvider historyProvider =
                    (HistoryProvider) ProviderManager
                            .getDefault().getProvider("history");
            DefaultApplicationProvider applicationProvider =
                    (DefaultApplicationProvider) ProviderManager
                            .getDefault().getProvider("ApplicationProvider");
            List<QuickAppHistoryItem> list = new ArrayList<>();
            if (request.getSerializeParams().has(KEY_PACKAGE_NAME)) {
                // 外部传入包名
                String pkg = request.getJSONParams().getString(KEY_PACKAGE_NAME);
                QuickAppHistoryItem historyItem = historyProvider.getRecentInfoByPackage(pkg);
                if (historyItem != null) {
                    list.add(historyItem);
                }
            } else {
                list.addAll(historyProvider.getAllRecentInfos());
            }
            for (QuickAppHistoryItem item : list) {
                JSONObject appInfo = buildAppInfo(request.getApplicationContext(), item);
                if (appInfo == null) {
                    continue;
                }
                // dataTotalSize adds the provider's package disk usage to the navigator cache
                // usage. dataCacheSize reports the provider's cache directory, measured on its
                // own. For example, pkgSize 3000 and cacheSize 1000 bytes give a totalSize of 4000
                // before formatting.
                long cacheSize = ActivityNavigator.getInstance(activity)
                        .getCache(item.getPackageName()).getDiskUsage();
                long pkgSize =
                        applicationProvider
                                .getDiskUsage(activity, item.getPackageName());
                long cacheSize1 =
                        FileUtils.getDiskUsage(
                                applicationProvider.getCacheDir(activity,
                                        item.getPackageName()));
                long totalSize = pkgSize + cacheSize;
                // Apps that use no space are left out of the result.
                if (totalSize == 0) {
                    continue;
                }
                appInfo.put("dataTotalSize", FileUtils.formatFileSize(totalSize));
                appInfo.put("dataCacheSize", FileUtils.formatFileSize(cacheSize1));
                resultJsonArray.put(appInfo);
            }
            resultJsonArray.toString();
        } catch (JSONException | SerializeException e) {
            e.printStackTrace();
        }
        request.getCallback().callback(new Response(resultJsonArray));
    }

    // Pages through recent quick-app entries, passing pageIndex and pageSize straight to
    // queryRecentInfos. Entries rejected by buildAppInfo are skipped, so a page can hold fewer
    // than pageSize items.
    public final void getHistoryList(Request request) throws JSONException {
        Context activity = request.getNativeInterface().getActivity();
        if (activity == null) {
            request.getCallback().callback(Response.ERROR);
            return;
        }
        int offset;
        int pageSize;
        HistoryProvider historyProvider =
                (HistoryProvider) ProviderManager.getDefault().getProvider("history");
        JSONObject jsonParam = request.getJSONParams();
        offset = jsonParam.optInt(KEY_PAGE_INDEX);
        pageSize = jsonParam.optInt(KEY_PAGE_SIZE, 20);
        List<QuickAppHistoryItem> historyList = historyProvider.queryRecentInfos(offset, pageSize);
        new StringBuilder().append("historyList:").append(historyList);
        JSONArray resultJsonArray = new JSONArray();
        for (QuickAppHistoryItem item : historyList) {
            JSONObject appInfo = buildAppInfo(request.getApplicationContext(), item);
            if (appInfo == null) {
                continue;
            }
            resultJsonArray.put(appInfo);
        }
        resultJsonArray.toString();
        request.getCallback().callback(new Response(resultJsonArray));
    }

    // Answers synchronously with the provider's recent count under "historySize".
    public final Response getHistorySize(Request request) throws JSONException {
        HistoryProvider historyProvider =
                (HistoryProvider) ProviderManager.getDefault().getProvider("history");
        JSONObject obj = new JSONObject();
        obj.put(KEY_HISTORY_SIZE, historyProvider.getRecentCount());
        return new Response(obj);
    }

    // The size parameter defaults to 200 and is capped at 200, so 500 becomes 200 and 50 stays 50.
    // A null parameter object is answered with ERROR. A null list from the provider yields an
    // empty array.
    public final void getRecentList(Request request) throws JSONException {
        if (request.getNativeInterface().getActivity() == null) {
            request.getCallback().callback(Response.ERROR);
            return;
        }
        int count;
        JSONObject object = request.getJSONParams();
        if (object != null) {
            count = object.optInt(KEY_SIZE, 200);
            if (count > 200) {
                count = 200;
            }
        } else {
            request.getCallback().callback(Response.ERROR);
            return;
        }
        HistoryProvider historyProvider =
                (HistoryProvider) ProviderManager.getDefault().getProvider("history");
        List<RecentRecord> recentInfoList = historyProvider.getRecentInfoList(count);
        new StringBuilder().append("recentInfoList:").append(recentInfoList);
        JSONArray resultJsonArray = new JSONArray();

        if (recentInfoList != null) {
            for (RecentRecord recentRecord : recentInfoList) {
                JSONObject recentJsonObject = buildRecentInfo(recentRecord);
                resultJsonArray.put(recentJsonObject);
            }
        }
        request.getCallback().callback(new Response(resultJsonArray));
    }

    // When the item has no name, the name registered in the engine for the item's package is used
    // instead. If the icon or the name is still empty this returns null, and callers use that to
    // skip the item. "hasInstalled" reports whether ShortcutManager finds a shortcut installed for
    // the package.
    public final JSONObject buildAppInfo(ApplicationContext context, QuickAppHistoryItem item)
            throws JSONException {
        JSONObject obj = new JSONObject();
        String pkg = item.getPackageName();
        String icon = item.getIcon();
        String name = item.getName();
        if (TextUtils.isEmpty(name)) {
            name = HapEngine.getInstance(pkg).getApplicationContext().getName();
        }
        if (TextUtils.isEmpty(icon) || TextUtils.isEmpty(name)) {
            return null;
        }
        obj.put(KEY_NAME, name);
        obj.put(KEY_PACKAGE_NAME, pkg);
        obj.put("icon", icon);
        obj.put("hasInstalled",
                ShortcutManager.hasShortcutInstalled(context.getContext(), pkg));
        obj.put("urlEnable", item.isUrlEnabled());
        return obj;
    }

    @Override
    public Response invokeInner(Request request) throws Exception {
        String action = request.getAction();
        if (TextUtils.isEmpty(action)) {
            return Response.NO_ACTION;
        }
        switch (action) {
            // Only this action answers through the return value; every other action below answers
            // through the request callback.
            case ACTION_GET_HISTORY_SIZE:
                return getHistorySize(request);
            case ACTION_GET_HISTORY_LIST:
                getHistoryList(request);
                break;
            case ACTION_GET_RECENT_LIST:
                getRecentList(request);
                break;
            case ACTION_REMOVE_HISTORY:
                removeHistory(request);
                break;
            case ACTION_REMOVE_RECENT:
                removeRecent(request);
                break;
            case ACTION_ENABLE_URL:
                enableUrl(request);
                break;
            case ACTION_DISABLE_URL:
                disableUrl(request);
                break;
            case ACTION_GET_DATA_USAGE:
                getDataUsage(request);
                break;
            case ACTION_CLEAR_DATA_USAGE:
                clearDataUsage(request);
                break;
            default:
                break;
        }
        return Response.NO_ACTION;
    }

    @Override
    public String getName() {
        return NAME;
    }

    // Copies the record's fields one to one under fixed keys. Unlike buildAppInfo it never rejects
    // an entry.
    public final JSONObject buildRecentInfo(RecentRecord recentRecord) throws JSONException {
        JSONObject recentJsonObject = new JSONObject();
        recentJsonObject.put("iconUrl", recentRecord.getIconUrl());
        recentJsonObject.put("serviceId", recentRecord.getServiceId());
        recentJsonObject.put("serviceName", recentRecord.getServiceName());
        recentJsonObject.put("desc", recentRecord.getDesc());
        recentJsonObject.put("userCount", recentRecord.getUserCount());
        recentJsonObject.put("sourceIconCircle", recentRecord.getSourceIconCircle());
        recentJsonObject.put("sourceName", recentRecord.getSourceName());
        recentJsonObject.put("actSourceType", recentRecord.getActSourceType());
        recentJsonObject.put("deepLink", recentRecord.getDeepLink());
        recentJsonObject.put("pkg", recentRecord.getPkg());
        recentJsonObject.put("offline", recentRecord.isOffline());
        recentJsonObject.put("game", recentRecord.isGame());
        return recentJsonObject;
    }

    // Hides the package's entry through hideUrl rather than deleting it. Card mode and a missing
    // name behave as they do in disableUrl.
    public final void removeHistory(Request request) throws JSONException {
        boolean isCardMode =
                HapEngine.getInstance(request.getApplicationContext().getPackage()).isCardMode();
        if (isCardMode) {
            request.getCallback().callback(Response.ERROR);
            return;
        }
        JSONObject jsonObject = request.getJSONParams();
        String pkg = jsonObject.getString(KEY_PACKAGE_NAME);
        HistoryProvider historyProvider =
                (HistoryProvider) ProviderManager.getDefault().getProvider("history");
        boolean result = historyProvider.hideUrl(pkg);
        if (result) {
            request.getCallback().callback(Response.SUCCESS);
        } else {
            request.getCallback().callback(Response.ERROR);
        }
    }

    // Needs non-card mode, an activity and a "serviceList" array. The whole array goes to
    // deleteRecentInfo, whose boolean selects SUCCESS or ERROR. A list that is present but not an
    // array is caught here and answered with ERROR.
    public final void removeRecent(Request request) {
        boolean isCardMode =
                HapEngine.getInstance(request.getApplicationContext().getPackage()).isCardMode();
        if (isCardMode) {
            request.getCallback().callback(Response.ERROR);
            return;
        }
        if (request.getNativeInterface().getActivity() == null) {
            request.getCallback().callback(Response.ERROR);
            return;
        }
        try {
            JSONObject jsonObject = request.getJSONParams();
            if (!jsonObject.has(KEY_SERVICE_LIST)) {
                request.getCallback().callback(Response.ERROR);
                return;
            }
            JSONArray serviceJsonArray = jsonObject.getJSONArray(KEY_SERVICE_LIST);
            HistoryProvider historyProvider =
                    (HistoryProvider) ProviderManager.getDefault().getProvider("history");
            boolean result = historyProvider.deleteRecentInfo(serviceJsonArray);
            if (result) {
                request.getCallback().callback(Response.SUCCESS);
            } else {
                request.getCallback().callback(Response.ERROR);
            }
        } catch (JSONException e) {
            LogUtility.e(TAG, "removeRecent: parse service list error", e);
            request.getCallback().callback(Response.ERROR);
        }
    }
}
