// Stand-in for com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameCoreManager of Baidu's swan
// (smart program) runtime (no registry serves it): called members only; what the runtime asks of
// the game core a host plugs in.
package com.baidu.swan.apps.adaptation.game.interfaces;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.v8engine.V8ExceptionInfo;
import com.baidu.swan.apps.core.fragment.SwanAppBaseFragment;
import com.baidu.swan.apps.core.pms.UpdateCoreCallback;
import com.baidu.swan.apps.extcore.base.SwanBaseExtensionCoreManager;
import com.baidu.swan.apps.extcore.model.ExtensionCore;
import com.baidu.swan.apps.framework.ISwanFrameContainer;
import com.baidu.swan.apps.framework.SwanActivityFrame;
import com.baidu.swan.apps.swancore.model.SwanCoreVersion;
import com.baidu.swan.apps.util.typedbox.TypedCallback;

public interface ISwanGameCoreManager {
    SwanBaseExtensionCoreManager getSwanGameExtensionCoreManager();

    UpdateCoreCallback createSwanGameUpdateCoreCallback(TypedCallback<Exception> callback);

    int getSwanGameConfigOrientation(String name, long uiWidth);

    View getFragmentMenu(SwanAppBaseFragment fragment);

    void setSurfaceViewJSError(V8ExceptionInfo info);

    void sendJSMessage(String msg, boolean isBindJSMessage);

    void preloadCoreRuntime(Intent intent);

    ExtensionCore getExtensionCore();

    SwanActivityFrame createSwanGameFrame(ISwanFrameContainer container, String appId);

    void release();

    SwanCoreVersion getSwanCoreVersion();

    String getDebugGameCoreDirFilePath();
}
