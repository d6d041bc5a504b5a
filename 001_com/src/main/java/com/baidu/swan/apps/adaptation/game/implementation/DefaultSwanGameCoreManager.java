/*
 * Default game core manager in which every operation does nothing. The getters for the extension
 * core manager, update callback, menu view, extension core, game frame, core version and debug
 * path all return null, and the orientation getter returns 0. The JS error, message, preload and
 * release calls have empty bodies, so no call order or shared state matters.
 */
package com.baidu.swan.apps.adaptation.game.implementation;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.v8engine.V8ExceptionInfo;
import com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameCoreManager;
import com.baidu.swan.apps.core.fragment.SwanAppBaseFragment;
import com.baidu.swan.apps.core.pms.UpdateCoreCallback;
import com.baidu.swan.apps.extcore.base.SwanBaseExtensionCoreManager;
import com.baidu.swan.apps.extcore.model.ExtensionCore;
import com.baidu.swan.apps.framework.ISwanFrameContainer;
import com.baidu.swan.apps.framework.SwanActivityFrame;
import com.baidu.swan.apps.swancore.model.SwanCoreVersion;
import com.baidu.swan.apps.util.typedbox.TypedCallback;

public class DefaultSwanGameCoreManager implements ISwanGameCoreManager {
    @Override
    public SwanBaseExtensionCoreManager getSwanGameExtensionCoreManager() {
        return null;
    }

    @Override
    public UpdateCoreCallback createSwanGameUpdateCoreCallback(TypedCallback<Exception> c) {
        return null;
    }

    @Override
    public int getSwanGameConfigOrientation(String name, long uiWidth) {
        return 0;
    }

    @Override
    public View getFragmentMenu(SwanAppBaseFragment fragment) {
        return null;
    }

    @Override
    public void setSurfaceViewJSError(V8ExceptionInfo info) {
        //empty implement
    }

    @Override
    public void sendJSMessage(String msg, boolean isBindJSMessage) {
        //empty implement
    }

    @Override
    public void preloadCoreRuntime(Intent intent) {
        //empty implement
    }

    @Override
    public ExtensionCore getExtensionCore() {
         return null;
    }

    @Override
    public SwanActivityFrame createSwanGameFrame(ISwanFrameContainer container, String appId) {
        return null;
    }

    @Override
    public void release() {
        //empty implement
    }

    @Override
    public SwanCoreVersion getSwanCoreVersion() {
        return null;
    }

    @Override
    public String getDebugGameCoreDirFilePath() {
        return null;
    }
}
