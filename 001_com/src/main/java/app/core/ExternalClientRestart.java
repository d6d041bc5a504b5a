/*
 * Process-wide singleton that keeps RestartListener callbacks and calls each of them when a
 * content observer on a fixed restart URI reports a change. registerRestartObserver sets up that
 * observer. Adding, removing and notifying all lock mLock, and notifications arrive on a dedicated
 * HandlerThread.
 */
package app.core;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

import com.nearme.common.util.Singleton;

import java.util.ArrayList;
import java.util.List;

public class ExternalClientRestart {

    public interface RestartListener {
        void onRestart();
    }

    public final List<RestartListener> mListeners = new ArrayList<>();
    public final Object mLock = new Object();
    /**
     * Creates the instance lazily through Singleton; create ignores its Void argument, so
     * getInstance passes null.
     */
    public static final Singleton<ExternalClientRestart, Void> SINGLETON =
            new Singleton<ExternalClientRestart, Void>() {
                @Override
                public ExternalClientRestart create(Void obj) {
                    return new ExternalClientRestart();
                }
            };

    private ExternalClientRestart() {
        super();
    }

    public static ExternalClientRestart getInstance() {
        return SINGLETON.getInstance(null);
    }

    /**
     * A listener already present, judged by equals, is not added twice.
     */
    public void addListener(@NonNull RestartListener listener) {
        synchronized (mLock) {
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }


    public void removeListener(@NonNull RestartListener listener) {
        synchronized (mLock) {
            mListeners.remove(listener);
        }
    }

    /**
     * Callbacks run while mLock is held, so onRestart must not add or remove listeners on the same
     * thread while the list is being iterated.
     */
    public final void notifyListeners() {
        synchronized (mLock) {
            for (RestartListener listener : mListeners) {
                if (listener != null) {
                    listener.onRestart();
                }
            }
        }
    }

    /**
     * Each call starts a new HandlerThread and registers another observer, so calling it twice
     * delivers every change twice. Registration failures are caught and printed.
     */
    public void registerRestartObserver(@NonNull Context context) {
        final Context appContext = context.getApplicationContext();
        HandlerThread handlerThread = new HandlerThread("external-client-remote-restart");
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());
        try {
            appContext.getContentResolver().registerContentObserver(Uri.parse("content://com.heytap.market.external.provider/restart"), false, new ContentObserver(handler) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    AppLog.log("remoteRestart", "dispatchRemoteRestart: " + mListeners.size() + "" + "onChange: selfChange: " + selfChange);
                    // Runs on the handler thread, so listeners are called there rather than on the
                    // main thread.
                    notifyListeners();
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
