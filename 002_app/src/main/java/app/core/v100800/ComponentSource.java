/*
 * Connects on demand to a remote scene service and forwards queries, extension loading and
 * callback registration to it over binder. The service binder is obtained from a content provider
 * call in getService, cached, and watched with a death recipient; every public method goes through
 * getService first, so a dead or missing connection is retried on each call. Callbacks are kept
 * locally in two concurrent maps keyed by their hashCode, and the same integer is sent to the
 * service alongside the shared listener. When the binder dies, binderDied drops the cached service
 * and signals every stored callback with -1 codes before clearing both maps.
 */
package app.core.v100800;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.heytap.httpdns.webkit.extension.api.ExecutorHolder;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public final class ComponentSource implements ExtensionBridge, IBinder.DeathRecipient {
    /**
     * Handed to the service by loadExtension; built around this source.
     */
    public final EventListenerAdapter deathCallback;
    /**
     * One listener object passed with every registration; the hash-code key sent beside it tells
     * the local callbacks apart.
     */
    public final WrappedSource listener;
    /**
     * Concurrent maps because binderDied runs on a binder thread while registrations come from
     * other callers.
     */
    public final ConcurrentHashMap requestCallbacks;
    public final ConcurrentHashMap eventCallbacks;
    /**
     * Last executor holder given to loadExtension; it is stored even when no service can be
     * reached.
     */
    public ExecutorHolder callback;
    /**
     * Cached proxy: null until connected, reset to null on binder death, so the next getService
     * reconnects.
     */
    public SceneService service;

    public ComponentSource() {
        this.deathCallback = new EventListenerAdapter(this);
        this.listener = new WrappedSource(this);
        this.requestCallbacks = new ConcurrentHashMap();
        this.eventCallbacks = new ConcurrentHashMap();
    }

    @Override
    public final void binderDied() {
        // Read once into a local so the unlink and the null check use the same instance.
        SceneService sceneService = this.service;
        if (sceneService != null && sceneService.asBinder() != null) {
            sceneService.asBinder().unlinkToDeath(this, 0);
        }
        this.service = null;
        // Each request callback is told the service is gone with status -1; clearing afterwards
        // keeps a later death from notifying it again.
        ConcurrentHashMap concurrentHashMap = this.requestCallbacks;
        Iterator it = concurrentHashMap.values().iterator();
        while (it.hasNext()) {
            ((Config) it.next()).notifySceneStatus(-1);
        }
        concurrentHashMap.clear();
        // Event listeners get empty strings and -1 codes as the disconnection signal, then the map
        // is emptied.
        ConcurrentHashMap concurrentHashMap2 = this.eventCallbacks;
        Iterator it2 = concurrentHashMap2.values().iterator();
        while (it2.hasNext()) {
            ((Callback2) ((CallbackHolder) it2.next())).onStatusChanged("", "", "", -1, -1);
        }
        concurrentHashMap2.clear();
    }

    /**
     * Each query method obtains or reconnects the service, forwards the argument, and returns an
     * empty string when no service is held or the remote call throws.
     */
    @Override
    public final String getConfig(String str) {
        try {
            SceneService service = getService();
            return service != null ? ((SceneServiceProxy) service).fetchSceneData(str) : "";
        } catch (RemoteException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public final String getData(String str) {
        try {
            SceneService service = getService();
            return service != null ? ((SceneServiceProxy) service).queryScene(str) : "";
        } catch (RemoteException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public final String getInfo(String str) {
        try {
            SceneService service = getService();
            return service != null ? ((SceneServiceProxy) service).queryConfig(str) : "";
        } catch (RemoteException e) {
            e.printStackTrace();
            return "";
        }
    }

    // Connects to the scene service through the card provider when no live binder is held.
    public final synchronized SceneService getService() {
        // Synchronized so two callers cannot connect at once or link the death recipient twice.
        SceneService sceneService = this.service;
        // A cached service is reused only while its binder is alive; a dead one triggers a fresh
        // provider call.
        if (sceneService == null || !sceneService.asBinder().isBinderAlive()) {
            Context context = AppContext.get();
            ContentProviderClient client = null;
            try {
                // An unstable client is acquired so the provider process dying does not take this
                // process with it; it is released in finally on every path.
                client = context.getContentResolver()
                        .acquireUnstableContentProviderClient(Uri.parse("content://com.nearme.instant.card.CardExtContentProvider"));
                if (client != null) {
                    // The provider returns a Bundle whose "result" entry holds the service binder;
                    // if the client, bundle or binder is missing, the field keeps its previous
                    // value, which is what gets returned.
                    Bundle bundle = client.call("createSceneServiceProvider", null, null);
                    if (bundle != null) {
                        IBinder binder = bundle.getBinder("result");
                        if (binder != null) {
                            // Linking before storing ensures binderDied fires for this connection.
                            binder.linkToDeath(this, 0);
                            this.service = SceneServiceStub.asInterface(binder);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (client != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        client.release();
                    } else {
                        client.release();
                    }
                }
            }
        }
        return this.service;
    }

    @Override
    public final boolean hasFeature(String str) {
        try {
            SceneService service = getService();
            return service != null && ((SceneServiceProxy) service).checkScene(str);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public final boolean isReady() {
        try {
            SceneService service = getService();
            return service != null && ((SceneServiceProxy) service).isReady();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public final void loadExtension(String str, String str2, String str3, ExecutorHolder executorHolder) {
        try {
            this.callback = executorHolder;
            SceneService service = getService();
            if (service != null) {
                EventListenerAdapter eventListenerAdapter = this.deathCallback;
                ((SceneServiceProxy) service).loadExtension(str, str2, str3, eventListenerAdapter);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void registerCallback(Config config) {
        try {
            SceneService service = getService();
            if (service != null) {
                ConcurrentHashMap concurrentHashMap = this.requestCallbacks;
                Integer valueOf = config.hashCode();
                concurrentHashMap.put(valueOf, config);
                ((SceneServiceProxy) service).unregisterCallback(config.hashCode(), this.listener);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void registerListener(String str, Callback2 callback2) {
        try {
            SceneService service = getService();
            if (service != null) {
                ConcurrentHashMap concurrentHashMap = this.eventCallbacks;
                Integer valueOf = callback2.hashCode();
                concurrentHashMap.put(valueOf, callback2);
                ((SceneServiceProxy) service).registerCallback(callback2.hashCode(), str, this.listener);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void releaseCallbacks() {
        try {
            SceneService service = getService();
            if (service != null) {
                ((SceneServiceProxy) service).stop();
            }
            ConcurrentHashMap concurrentHashMap = this.requestCallbacks;
            if (concurrentHashMap != null) {
                concurrentHashMap.clear();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void unregisterAll() {
        try {
            SceneService service = getService();
            if (service != null) {
                ((SceneServiceProxy) service).release();
            }
            ConcurrentHashMap concurrentHashMap = this.eventCallbacks;
            if (concurrentHashMap != null) {
                concurrentHashMap.clear();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
