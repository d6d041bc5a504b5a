package app.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.nearme.instant.game.distribution.download.DownloadResult;
import com.nearme.instant.game.distribution.info.GameDistributionInfo;
import com.nearme.instant.game.distribution.info.GamePreviewInfo;
import com.nearme.instant.game.distribution.inter.GameDistributionProvider;
import com.nearme.instant.game.ex.CacheException;
import com.nearme.instant.game.runtime.GameProviderManager;
import com.nearme.play.log.QGLog;

import org.brivirel.statistics.Source;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads and installs game packages through the GameDistributionProvider: preview, fetch, then
 * install, one task per package key at a time. Listeners of a key hear of it on the main thread:
 * status 0 when installed, STATUS_FAILED with the provider's error code otherwise.
 */
public class GameDownloadManager {
    public static final String TAG = "GameDownloadManager";
    public static final int STATUS_FAILED = -1;

    public interface DistributionListener {
        void onProgress(GameDistributionInfo info, long now, long limit);

        void onInstallResult(GameDistributionInfo info, int statusCode, int errorCode);

        void onPreviewLoaded(GameDistributionInfo info, GamePreviewInfo previewInfo);
    }

    public static final GameDownloadManager INSTANCE = new GameDownloadManager();

    public final Map<String, List<DistributionListener>> listeners = new ConcurrentHashMap<>();
    public final Map<String, Bundle> prepared = new ConcurrentHashMap<>();
    public final Set<String> running = ConcurrentHashMap.newKeySet();
    public final ExecutorService executor = Executors.newCachedThreadPool();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static GameDownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * A new download of the package may start: none is running for it.
     */
    public boolean canDownload(GameDistributionInfo info) {
        return !running.contains(info.getKey());
    }

    /**
     * Keeps the source and launch extras handed to the provider by the next download of info.
     */
    public void prepareInstall(GameDistributionInfo info, Source source, Bundle extra) {
        Bundle bundle = extra == null ? new Bundle() : new Bundle(extra);
        if (source != null) {
            bundle.putString("EXTRA_SOURCE", source.toJson().toString());
        }
        prepared.put(info.getKey(), bundle);
    }

    public void startDownload(GameDistributionInfo info, Source source, Bundle extra) {
        prepareInstall(info, source, extra);
        start(info);
    }

    /**
     * Adds the listener and starts the download unless one is running for the package.
     */
    public void startInstall(GameDistributionInfo info, DistributionListener listener) {
        List<DistributionListener> list = listeners.get(info.getKey());
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(info.getKey(), list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
        start(info);
    }

    public void removeListener(GameDistributionInfo info, DistributionListener listener) {
        List<DistributionListener> list = listeners.get(info.getKey());
        if (list != null) {
            list.remove(listener);
        }
    }

    /**
     * Forgets the package's listeners and extras; a running task ends unheard.
     */
    public void cancelInstall(GameDistributionInfo info) {
        listeners.remove(info.getKey());
        prepared.remove(info.getKey());
    }

    public final void start(final GameDistributionInfo info) {
        if (running.add(info.getKey())) {
            executor.execute(() -> {
                try {
                    install(info);
                } finally {
                    running.remove(info.getKey());
                }
            });
        }
    }

    public final void install(final GameDistributionInfo info) {
        GameDistributionProvider provider = GameProviderManager.getDefault().getProvider(GameDistributionProvider.NAME);
        if (provider == null) {
            QGLog.e(TAG, "install; no distribution provider, pkg=" + info.getPackage());
            notifyResult(info, STATUS_FAILED, STATUS_FAILED);
            return;
        }
        Bundle bundle = prepared.get(info.getKey());
        if (bundle == null) {
            bundle = new Bundle();
        }
        final GamePreviewInfo preview = provider.getPreviewInfo(info, bundle);
        post(info, listener -> listener.onPreviewLoaded(info, preview));
        DownloadResult result = provider.fetch(info, bundle,
                (tag, current, total) -> post(info, listener -> listener.onProgress(info, current, total)));
        if (result == null || result.getResultCode() != 0) {
            QGLog.e(TAG, "install; fetch failed, pkg=" + info.getPackage() + ", result=" + result);
            notifyResult(info, STATUS_FAILED, result == null ? STATUS_FAILED : result.getResultCode());
            return;
        }
        try {
            boolean installed = provider.install(info);
            notifyResult(info, installed ? 0 : STATUS_FAILED, installed ? 0 : STATUS_FAILED);
        } catch (CacheException e) {
            QGLog.e(TAG, "install; pkg=" + info.getPackage() + ", error=" + e.getErrorCode());
            notifyResult(info, STATUS_FAILED, e.getErrorCode());
        }
    }

    public final void notifyResult(final GameDistributionInfo info, final int statusCode, final int errorCode) {
        post(info, listener -> listener.onInstallResult(info, statusCode, errorCode));
    }

    public interface Event {
        void send(DistributionListener listener);
    }

    public final void post(GameDistributionInfo info, final Event event) {
        final List<DistributionListener> list = listeners.get(info.getKey());
        if (list != null) {
            mainHandler.post(() -> {
                for (DistributionListener listener : list) {
                    event.send(listener);
                }
            });
        }
    }
}
