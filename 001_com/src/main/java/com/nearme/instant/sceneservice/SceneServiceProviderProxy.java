/*
 * Forwards every SceneService call unchanged to its own SceneServiceProviderImpl and adds no logic
 * of its own. That implementation keeps no state and works through the SceneServiceManager
 * singleton, so a proxy and any other provider instance act on the same listeners and stored
 * permissions.
 */
package com.nearme.instant.sceneservice;

import app.core.PermissionCallback;

public class SceneServiceProviderProxy implements SceneService {
    /**
     * Public and non-final, so it can be replaced after construction to route the calls to a
     * different SceneService.
     */
    public SceneService delegate = new SceneServiceProviderImpl();

    @Override
    public boolean isSuppoerNearField() {
        return delegate.isSuppoerNearField();
    }

    @Override
    public void listenNearField(String scope, NearFieldListener listener) {
        delegate.listenNearField( scope, listener);
    }

    @Override
    public void removeListenNearField() {
        delegate.removeListenNearField();
    }

    @Override
    public void savePermissions(String packageName, String configure) {
        delegate.savePermissions(packageName, configure);
    }

    @Override
    public String getPermissions(String packageName) {
        return delegate.getPermissions(packageName);
    }

    @Override
    public boolean getSceneStatus(String scope) {
        return delegate.getSceneStatus(scope);
    }

    @Override
    public String getUserProfileInfo(String scope) {
        return delegate.getUserProfileInfo(scope);
    }

    @Override
    public void listenSceneStatus(SceneStatusListener listener) {
        delegate.listenSceneStatus(listener);
    }

    @Override
    public void removeListenSceneStatus() {
        delegate.removeListenSceneStatus();
    }

    @Override
    public void requestPermission(String packageName, String scope, String description, PermissionCallback callback) {
         delegate.requestPermission(packageName, scope, description, callback);
    }

    @Override
    public String requestConfigure(String packageName) {
        return  delegate.requestConfigure(packageName);
    }
}
