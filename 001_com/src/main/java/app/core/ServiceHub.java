/*
 * Forwards download and card lifecycle callbacks to per-task StatsReporter listeners kept in a
 * shared ConcurrentHashMap, reached through a single instance. Callbacks carrying an id and
 * package name look up the listener under id#pkgName, while callbacks carrying a DownloadRequest
 * use the request's tag as key. Within this class, setVisibility is the only method that adds a
 * listener, always a new ProviderListenerAdapter. updateCardState with a false state removes it at
 * once, and setCardHeight removes it on the main thread one second later. Every method that looks
 * a listener up warns with listener == null when nothing is registered, and catches any Exception
 * the listener throws so the caller carries on.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import com.nearme.instant.base.download.DownloadException;
import com.nearme.instant.common.utils.LogUtility;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceHub implements StatsReporter {
    public static final String TAG = "DistributionListenerProxy";

    // Listeners keyed by "id#pkgName" or by the download request's tag
    public Map<String, StatsReporter> listeners = new ConcurrentHashMap<>();
    /**
     * Bound to the main looper, so the delayed removal posted by setCardHeight always runs on the
     * main thread, whichever thread delivered the callback.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    private ServiceHub() {
    }

    public static ServiceHub getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Holder idiom: the JVM creates instance when InstanceHolder is first initialized, lazily and
     * thread-safely, on the first getInstance call.
     */
    public static class InstanceHolder {
        public static ServiceHub instance = new ServiceHub();

        private InstanceHolder() {
        }

        public static ServiceHub getInstance() {
            return instance;
        }
    }

    /**
     * Download callbacks are routed by this tag. A listener is found only if an entry was stored
     * under exactly that string, and a null tag makes ConcurrentHashMap.get throw outside the try.
     */
    public final String taskKey(DownloadRequest request) {
        return request.getTag();
    }

    /**
     * Id 7 with package com.example.app gives 7#com.example.app; a different id or a different
     * package maps to a different listener.
     */
    public final String makeKey(int id, String pkgName) {
        return id + "#" + pkgName;
    }

    @Override
    public void startPut(int id, String pkgName, String cardId, int i1, int i2, String path, Map<String, String> map) {

        String key = makeKey(id, pkgName);
        // Log labels here differ from the method names (this one reads [onStreamEnd]), so search
        // the logs by label rather than by method name.
        LogUtility.w(TAG, "[onStreamEnd]:" + key);

        StatsReporter listener = listeners.get(key);
        if (listener == null) {
            LogUtility.w(TAG, "[onStreamEnd]:listener == null");
        } else {
            try {
                // Only the listener call is inside the try: an Exception it throws is printed and
                // swallowed, and the entry stays registered.
                listener.startPut(id, pkgName, cardId, i1, i2, path, map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void startPost(int id, String pkgName, String cardId, int i1, int i2, String path, Map<String, String> map) {

        final String key = makeKey(id, pkgName);
        // Same pattern as startPut, logged as [onExceptionEnd].
        LogUtility.w(TAG, "[onExceptionEnd]:" + key);

        StatsReporter listener = listeners.get(key);
        if (listener == null) {
            LogUtility.w(TAG, "[onExceptionEnd]:listener == null");
        } else {
            try {
                listener.startPost(id, pkgName, cardId, i1, i2, path, map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void startFetch(int id, String pkgName, String cardId, int i1, int i2, String path, Map<String, String> map) {

        final String key = makeKey(id, pkgName);
        // Unlike the other card callbacks, this log also records i1, i2 and path.
        LogUtility.w(TAG, "[onInstallEnd]:" + key + "," + i1 + "," + i2 + "," + path);

        StatsReporter listener = listeners.get(key);
        if (listener == null) {
            LogUtility.w(TAG, "[onInstallEnd]:listener == null");
        } else {
            try {
                listener.startFetch(id, pkgName, cardId, i1, i2, path, map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setConfig(DownloadRequest downloadRequest) {
        // Keyed by the request's tag rather than by id#pkgName, and logged as [onDownloadUrlStat].
        final String key = taskKey(downloadRequest);
        LogUtility.w(TAG, "[onDownloadUrlStat]:" + key);



        StatsReporter callback = listeners.get(key);
        if (callback == null) {
            LogUtility.w(TAG, "[onDownloadUrlStat]:listener == null");
        } else {
            try {
                callback.setConfig(downloadRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void loadScript(int id, String pkgName, String cardId, Map<String, String> map) {

        String key = makeKey(id, pkgName);

        LogUtility.w(TAG, "[onStreamStart]:" + key);

        StatsReporter listener = listeners.get(key);
        if (listener == null) {
            LogUtility.w(TAG, "[onStreamStart]:listener == null");
        } else {
            try {
                listener.loadScript(id, pkgName, cardId, map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void setCardView(int id, String pkgName, RuntimeInfo info) {

        final String key = makeKey(id, pkgName);
        // info is dereferenced for this log before the try, so a null info throws to the caller
        // instead of being swallowed.
        LogUtility.w(TAG, "[onQueryEnd]:" + key + "," + info.isInfoValid());



        StatsReporter listener = listeners.get(key);
        if (listener == null) {
            LogUtility.w(TAG, "[onQueryEnd]:listener == null");
        } else {
            try {
                listener.setCardView(id, pkgName, info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void loadUrl(int id, String pkgName, String cardId, Map<String, String> map) {
        String key = makeKey(id, pkgName);
        // Logged as [onInstallStart], the counterpart in the logs of startFetch's [onInstallEnd].
        LogUtility.w(TAG, "[onInstallStart]:" + key);



        StatsReporter listener = listeners.get(key);
        if (listener == null) {
            LogUtility.w(TAG, "[onInstallStart]:listener == null");
        } else {
            try {
                listener.loadUrl(id, pkgName, cardId, map);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

    }

    @Override
    public void onDownloadProcess(DownloadRequest downloadRequest, long process, long length) {
        // This progress callback logs only when the listener is missing, not on every update.
        String key = taskKey(downloadRequest);

        // The map value is declared as a StatsReporter, so this assignment only compiles if
        // StatsReporter extends DownloadCallback.
        DownloadCallback callback = listeners.get(key);
        if (callback == null) {
            LogUtility.w(TAG, "[onDownloadProcess]:listener == null");
        } else {
            try {
                callback.onDownloadProcess(downloadRequest, process, length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRedirect(DownloadRequest downloadRequest) {
        // Uses the request tag like the other download callbacks, and is logged as
        // [onRedirectEnd].
        final String key = taskKey(downloadRequest);
        LogUtility.w(TAG, "[onRedirectEnd]:" + key);

        RedirectDownloadListener cb = listeners.get(key);
        if (cb == null) {
            LogUtility.w(TAG, "[onRedirectEnd]:listener == null");
        } else {

            try {
                cb.onRedirect(downloadRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }

    @Override
    public void onDownloadEnd(DownloadRequest downloadRequest) {
        final String key = taskKey(downloadRequest);
        LogUtility.w(TAG, "[onDownloadEnd]:" + key);

        DownloadCallback callback = listeners.get(key);
        if (callback == null) {
            LogUtility.w(TAG, "[onDownloadEnd]:listener == null");
        } else {
            try {
                callback.onDownloadEnd(downloadRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onDownloadException(DownloadRequest downloadRequest, DownloadException e) {
        final String key = taskKey(downloadRequest);
        // e.toString() also runs outside the try, so e must be non-null.
        LogUtility.w(TAG, "[onDownloadException]:" + key + "#" + e.toString());

        DownloadCallback callback = listeners.get(key);
        if (callback == null) {
            LogUtility.w(TAG, "[onDownloadException]:listener == null");
        } else {
            try {
                callback.onDownloadException(downloadRequest, e);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }


    }

    @Override
    public void onDownloadSuccess(DownloadRequest downloadRequest) {
        final String key = taskKey(downloadRequest);
        LogUtility.w(TAG, "[onDownloadSuccess]:" + key + "");

        DownloadCallback callback = listeners.get(key);
        if (callback == null) {
            LogUtility.w(TAG, "[onDownloadSuccess]:listener == null");
        } else {

            try {
                callback.onDownloadSuccess(downloadRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    @Override
    public void onDownloadFail(DownloadRequest downloadRequest) {
        final String key = taskKey(downloadRequest);
        LogUtility.w(TAG, "[onDownloadFail]:" + key);

        DownloadCallback callback = listeners.get(key);
        if (callback == null) {
            LogUtility.w(TAG, "[onDownloadFail]:listener == null");
        } else {
            try {
                callback.onDownloadFail(downloadRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void removeCard(int id, String pkgName) {

        // Despite the name, the entry stays in the map: this only forwards the call, logged as
        // [onQueryStart].
        final String key = makeKey(id, pkgName);
        LogUtility.w(TAG, "[onQueryStart]:" + key);



        StatsReporter listener = listeners.get(key);
        if (listener == null) {
            LogUtility.w(TAG, "[onQueryStart]:listener == null");
        } else {

            try {
                listener.removeCard(id, pkgName);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

    }

    @Override
    public void onGetDistributionMeta(int id, String pkgName, boolean isUpdate, Map<String, String> statParams) {
        // Builds the key inline and, like reportStat, logs nothing unless the listener is missing.
        StatsReporter listener = listeners.get(makeKey(id, pkgName));
        if (listener == null) {
            LogUtility.w(TAG, "[onGetDistributionMeta]:listener == null");
        } else {
            try {
                listener.onGetDistributionMeta(id, pkgName, isUpdate, statParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void reportStat(int id, String pkgName, String statKey, Map<String, String> data) {
        StatsReporter listener = listeners.get(makeKey(id, pkgName));
        if (listener == null) {
            LogUtility.w(TAG, "[reportStat]:listener == null");
        } else {
            try {
                listener.reportStat(id, pkgName, statKey, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void updateCardState(int id, String pkgName, String cardId, boolean state) {

        final String key = makeKey(id, pkgName);

        LogUtility.w(TAG, "[onFetchEnd]:" + key + "," + state);

        // a false state unregisters the listener
        StatsReporter listener;
        if (state) {
            listener = listeners.get(key);
        } else {
            // remove hands back the registered listener, so it still gets this last call with
            // state false. Later lookups for the key find nothing until setVisibility registers
            // again.
            listener = listeners.remove(key);
        }
        if (listener == null) {
            LogUtility.w(TAG, "[onFetchEnd]:listener == null");
        } else {

            try {
                listener.updateCardState(id, pkgName, cardId, state);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setCardHeight(int id, String pkgName, int height) {

        final String key = makeKey(id, pkgName);
        LogUtility.w(TAG, "[onMissionEnd]:" + key);


        final StatsReporter listener = listeners.get(key);
        if (listener == null) {
            LogUtility.w(TAG, "[onMissionEnd]:listener == null");
        } else {

            // A found listener is scheduled for removal even if its own setCardHeight threw,
            // because the post comes after the try.
            try {
                listener.setCardHeight(id, pkgName, height);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // unregister the listener a second after the mission has ended
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The two-argument remove deletes the entry only while it still maps to this
                    // exact listener, so one that setVisibility registered in the meantime
                    // survives.
                    listeners.remove(key, listener);
                }
            }, 1000);
        }

    }

    @Override
    public void onDownloadRetry(DownloadRequest downloadRequest, int retryCount, boolean isTotalRetry) {

        final String key = taskKey(downloadRequest);
        // With tag t1, retry count 2 and isTotalRetry false, the log reads
        // [onDownloadRetry]:t1#2#false.
        LogUtility.w(TAG, "[onDownloadRetry]:" + key + "#" + retryCount + "#" + isTotalRetry);

        DownloadCallback callback = listeners.get(key);
        if (callback == null) {
            LogUtility.w(TAG, "[onDownloadRetry]:listener == null");
        } else {
            try {
                callback.onDownloadRetry(downloadRequest, retryCount, isTotalRetry);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDownloadStart(DownloadRequest downloadRequest) {

        final String key = taskKey(downloadRequest);
        LogUtility.w(TAG, "[onDownloadStart]:" + key);

        DownloadCallback callback = listeners.get(key);
        if (callback == null) {
            LogUtility.w(TAG, "[onDownloadStart]:listener == null");
        } else {

            try {
                callback.onDownloadStart(downloadRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void showCard(int id, String pkgName) {

        final String key = makeKey(id, pkgName);
        // Logged as [onSubPkgStart]; like most callbacks here, it leaves the registration
        // unchanged.
        LogUtility.w(TAG, "[onSubPkgStart]:" + key);



        StatsReporter listener = listeners.get(key);
        if (listener == null) {
            LogUtility.w(TAG, "[onSubPkgStart]:listener == null");
        } else {

            try {
                listener.showCard(id, pkgName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void setVisibility(int id, String pkgName, boolean state, boolean state1) {

        final String key = makeKey(id, pkgName);
        // Only state is logged; state1 is passed through to the listener without being logged.
        LogUtility.w(TAG, "[onMissionStart]:" + key + "," + state);

        // every mission start registers a fresh listener under its key
        StatsReporter listener = new ProviderListenerAdapter();
        // put replaces any listener already stored under this key, so the previous one receives no
        // further callbacks through this hub.
        listeners.put(key, listener);

        try {
            // The fresh listener receives this same call straight after registration.
            listener.setVisibility(id, pkgName, state, state1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
