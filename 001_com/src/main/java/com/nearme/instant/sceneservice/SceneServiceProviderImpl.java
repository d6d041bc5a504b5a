/*
 * Implements SceneService by forwarding each call to the SceneServiceManager singleton, so every
 * instance shares the manager's stored listeners, subscription flag and permission storage. Where
 * the names differ, the configuration request is the manager's permission-id query and the status
 * check is its active-scene test. The two remove calls unregister the fences and unsubscribe the
 * scene events.
 */
package com.nearme.instant.sceneservice;

import app.core.PermissionCallback;

import org.json.JSONException;

public class SceneServiceProviderImpl implements SceneService {

    @Override
    public boolean isSuppoerNearField() {
        return SceneServiceManager.getInstance().isNearFieldSupported();
    }

    @Override
    public void requestPermission(String packageName, String scope, String name, PermissionCallback callback) {
        // A JSONException from the manager is printed and swallowed, leaving the callback
        // unanswered.
        try {
            SceneServiceManager.getInstance().requestPermission(packageName, scope, name, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String requestConfigure(String packageName) {
        return SceneServiceManager.getInstance().queryPermissionIds(packageName);
    }

    @Override
    public void savePermissions(String packageName, String configure) {
        SceneServiceManager.getInstance().savePermissions(packageName, configure);
    }

    @Override
    public String getPermissions(String packageName) {
        // loadPermissions is generic, so the String class argument selects the string form; the
        // result is null when loading fails.
        return (String)SceneServiceManager.getInstance().loadPermissions(packageName,String.class);
    }

    @Override
    public void listenNearField(String scope, NearFieldListener listener) {
        SceneServiceManager.getInstance().listenNearField(scope,listener);
    }

    @Override
    public void removeListenNearField() {
        SceneServiceManager.getInstance().unregisterNearFieldFences();
    }

    @Override
    public boolean getSceneStatus(String scope) {
        return SceneServiceManager.getInstance().isSceneActive(scope);
    }

    @Override
    public String getUserProfileInfo(String scope) {
        return SceneServiceManager.getInstance().buildUserProfileJson(scope);
    }

    @Override
    public void listenSceneStatus(SceneStatusListener listener) {
        SceneServiceManager.getInstance().listenSceneStatus(listener);
    }

    @Override
    public void removeListenSceneStatus() {
        SceneServiceManager.getInstance().unsubscribeSceneStatus();
    }

}
