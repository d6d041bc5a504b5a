/*
 * Routes download, fetch, install, query and mission callbacks to per-task listeners kept in a
 * shared concurrent map, so callers see only this one listener. onMissionStart creates a
 * CardMissionListener under a key built from dtype, taskName and packName. The other callbacks
 * look that listener up by key and forward to it, and onMissionEnd removes it. Download callbacks
 * key by the request's tag instead, so they reach a stored listener only when that tag equals the
 * stored key. Exceptions thrown by each forwarded call are printed and swallowed rather than
 * propagated.
 */
package app.core;

import com.nearme.instant.base.download.DownloadException;
import com.nearme.instant.common.utils.LogUtility;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CardDistributor implements DistributionListener2 {
    public static final String TAG = "CardDistribution";
    /**
     * Within this class, entries are added only by onMissionStart and removed only by onFetchEnd
     * or onMissionEnd. The ConcurrentHashMap lets these run from different threads without
     * external locking.
     */
    public Map<String, DistributionListener2> listeners;

    private CardDistributor() {
        listeners = new ConcurrentHashMap<>();
    }

    /**
     * Holder idiom: instance is created when Holder is first initialized, which the JVM does once
     * and thread-safely, so every caller shares one distributor.
     */
    public static class Holder {
        public static CardDistributor instance = new CardDistributor();

        private Holder() {
        }

        public static CardDistributor getInstance() {
            return instance;
        }
    }

    public static CardDistributor getInstance() {
        return Holder.getInstance();
    }

    /**
     * The tag is used as-is, so to find a mission's listener it has to match the buildKey form,
     * for example "1#task#pkg".
     */
    private String getTaskKey(DownloadRequest request) {
        return request.getTag();
    }


    @Override
    public void onDownloadEnd(DownloadRequest request) {
        String key = getTaskKey(request);
        LogUtility.w(TAG, "[onDownloadEnd]:" + key);
        DownloadCallback call = (DownloadCallback) listeners.get(key);
        try {
            call.onDownloadEnd(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDownloadSuccess(DownloadRequest request) {
        String key = getTaskKey(request);
        LogUtility.w(TAG, "[onDownloadSuccess]:" + key);
        DownloadCallback call = (DownloadCallback) listeners.get(key);
        try {
            call.onDownloadSuccess(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDownloadProcess(DownloadRequest request, long curSize, long totalSize) {
        String key = getTaskKey(request);
        DownloadCallback call = (DownloadCallback) listeners.get(key);
        try {
            call.onDownloadProcess(request, curSize, totalSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDownloadRetry(DownloadRequest request, int reason, boolean unSate) {
        String key = getTaskKey(request);
        LogUtility.w(TAG, "[onDownloadRetry]:" + key + "#" + reason + "#" + unSate);
        DownloadCallback call = (DownloadCallback) listeners.get(key);
        try {
            call.onDownloadRetry(request, reason, unSate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDownloadFail(DownloadRequest request) {
        String key = getTaskKey(request);
        LogUtility.w(TAG, "[onDownloadFail]:" + key);
        DownloadCallback call = (DownloadCallback) listeners.get(key);
        try {
            call.onDownloadFail(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDownloadException(DownloadRequest request, DownloadException exception) {
        String key = getTaskKey(request);
        LogUtility.w(TAG, "[onDownloadException]:" + key + "#" + exception.toString());
        DownloadCallback call = (DownloadCallback) listeners.get(key);
        try {
            call.onDownloadException(request, exception);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDownloadStart(DownloadRequest request) {
        String key = getTaskKey(request);
        LogUtility.w(TAG, "[onDownloadStart]:" + key);
        DownloadCallback call = (DownloadCallback) listeners.get(key);
        try {
            call.onDownloadStart(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the three fields with '#': dtype 2, taskName "load" and packName "com.a" give
     * "2#load#com.a". Fetch, install, query and mission callbacks all build their key this way, so
     * their three values must match those passed to onMissionStart.
     */
    public final String buildKey(int dtype, String taskName, String packName) {
        return dtype + "#" + taskName + "#" + packName;
    }

    @Override
    public void onFetchEnd(int dtype, String taskName, String packName, boolean needInst) {
        String key = buildKey(dtype, taskName, packName);
        LogUtility.w(TAG, "[onFetchEnd]:" + key);
        // With needInst false the entry is removed here, so a later onMissionEnd for the same key
        // finds nothing and forwards nothing. With needInst true it stays, so onInstallStart and
        // onInstallEnd can still reach it.
        DistributionListener2 listener = needInst ? listeners.get(key) : listeners.remove(key);
        try {
            listener.onFetchEnd(dtype, taskName, packName, needInst);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInstallStart(int dtype, String taskName, String packName) {
        String key = buildKey(dtype, taskName, packName);
        LogUtility.w(TAG, "[onInstallStart]:" + key);
        DistributionListener2 listener = listeners.get(key);
        try {
            listener.onInstallStart(dtype, taskName, packName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInstallEnd(int dtype, String taskName, String packName, int ic, int version, String pkgName) {
        String key = buildKey(dtype, taskName, packName);
        LogUtility.w(TAG, "[onInstallEnd]:" + key + "," + ic + "," + version + "," + pkgName);
        DistributionListener2 listener = listeners.get(key);
        try {
            listener.onInstallEnd(dtype, taskName, packName, ic, version, pkgName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMissionStart(int dtype, String taskName, String packName, boolean isInstant, Map<String, String> statParams) {
        String key = buildKey(dtype, taskName, packName);
        LogUtility.w(TAG, "[onMissionStart]:" + key + "," + isInstant);
        // Each mission start puts a fresh CardMissionListener under the key, replacing any
        // listener already stored for the same dtype, taskName and packName.
        DistributionListener2 listener = new CardMissionListener();
        listeners.put(key, listener);
        try {
            listener.onMissionStart(dtype, taskName, packName, isInstant, statParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMissionEnd(int dtype, String taskName, String packName, int result) {
        String key = buildKey(dtype, taskName, packName);
        LogUtility.w(TAG, "[onMissionEnd]:" + key + "," );
        // Removing before forwarding drops the entry even if the listener throws. The null check
        // skips keys already removed by onFetchEnd or never started.
        DistributionListener2 listener = listeners.remove(key);
        if (listener != null) {
            try {
                listener.onMissionEnd(dtype, taskName, packName, result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onQueryStart(int dtype, String taskName, String packName) {
        String key = buildKey(dtype, taskName, packName);
        LogUtility.w(TAG, "[onQueryStart]:" + key);
        DistributionListener2 listener = listeners.get(key);
        // Queries for a key with no stored listener are skipped.
        if(listener != null){
            try {
                listener.onQueryStart(dtype, taskName, packName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onQueryEnd(int dtype, String taskName, String packName, CardRuntimeInfo cardInfo) {
        String key = buildKey(dtype, taskName, packName);
        LogUtility.w(TAG, "[onQueryEnd]:" + key + "," + cardInfo.isInfoValid());
        DistributionListener2 listener = listeners.get(key);
        if(listener != null){
            try {
                listener.onQueryEnd(dtype, taskName, packName,cardInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
