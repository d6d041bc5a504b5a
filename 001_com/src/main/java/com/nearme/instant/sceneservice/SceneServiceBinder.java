/*
 * Exposes the scene service across processes by implementing the ISceneServiceProvider.Stub binder
 * and forwarding each call to a SceneService provider. Plain query calls pass straight through.
 * The three callback-taking calls wrap the remote listener or permission callback in a local one,
 * which tags results with the caller's listener id and turns near-field events into primitive
 * fields. Failures while calling back to the remote side are printed and swallowed rather than
 * thrown into the provider's callbacks.
 */
package com.nearme.instant.sceneservice;

import app.core.PermissionCallback;

import android.os.RemoteException;

import com.oplus.deepthinker.sdk.app.awareness.capability.impl.NearFieldEvent;

public class SceneServiceBinder extends ISceneServiceProvider.Stub {
    /**
     * Each binder makes its own provider, but that provider keeps no state and forwards to the
     * SceneServiceManager singleton, so listeners registered through different binders share the
     * same slots.
     */
    public SceneService provider = new SceneServiceProviderImpl();

    @Override
    public void listenNearField(final int listenerId, String scope, final ISceneServiceListener listener) throws RemoteException {
        // The manager keeps only one near-field listener, so this wrapper replaces any earlier one
        // and only the latest listenerId receives events.
        this.provider.listenNearField(scope, new SceneService.NearFieldListener() {
            @Override
            public void onNearFieldEvent(NearFieldEvent event) {

                try {
                    if(null!=event){
                        listener.onListenNearFieldCallback(listenerId,event.getType(),event.getName(),event.getState(),event.getLatitude(),event.getLongitude());
                    }else{
                        // The manager sends a null event when fence registration for a scope
                        // fails. It is passed on as type 0, state 0 and empty strings so the
                        // remote side still gets a callback.
                        listener.onListenNearFieldCallback(listenerId,0,"",0,"","");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void listenSceneStatus(final int listenerId, final ISceneServiceListener listener) throws RemoteException {
        // The manager ignores this while a scene status subscription is already active, so a
        // second listenerId gets no callbacks until removeListenSceneStatus has been called.
        this.provider.listenSceneStatus(new SceneService.SceneStatusListener() {
            @Override
            public void onSceneStatus(int status) {
                try {
                    listener.onListenSceneStatusCallback(listenerId, status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public String getPermissions(String packageName) throws RemoteException {
        return provider.getPermissions(packageName);
    }

    @Override
    public boolean getSceneStatus(String scope) throws RemoteException {
        return provider.getSceneStatus(scope);
    }

    @Override
    public String getUserProfileInfo(String scope) throws RemoteException {
        return provider.getUserProfileInfo(scope);
    }

    @Override
    public boolean isSuppoerNearField() throws RemoteException {
        return provider.isSuppoerNearField();
    }

    @Override
    public void removeListenNearField() throws RemoteException {
        provider.removeListenNearField();
    }

    @Override
    public void removeListenSceneStatus() throws RemoteException {
        provider.removeListenSceneStatus();
    }

    @Override
    public String requestConfigure(String packageName) throws RemoteException {
        return provider.requestConfigure(packageName);
    }

    @Override
    public void requestPermission(String packageName, String scope, String description, final IPermissionCallback callback) throws RemoteException {

        // Each permission outcome (cancel, granted, sure) is forwarded one-to-one to the remote
        // callback.
        this.provider.requestPermission(packageName, scope, description, new PermissionCallback() {
            @Override
            public void onCancel() {
                try {
                    callback.onCancel();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onGranted(String result) {
                try {
                    callback.onGranted(result);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSure(String result) {
                try {
                    callback.onSure(result);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
