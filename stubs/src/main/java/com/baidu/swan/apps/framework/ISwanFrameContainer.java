// Stand-in for com.baidu.swan.apps.framework.ISwanFrameContainer of Baidu's swan (smart program)
// runtime (no registry serves it): called members only, the container (an activity or a view's
// context) a smart program's frame runs in.
package com.baidu.swan.apps.framework;

import android.content.Context;

import com.baidu.searchbox.process.ipc.delegate.activity.ActivityResultDispatcher;
import com.baidu.swan.apps.embed.page.ISwanPageManager;

public interface ISwanFrameContainer {
    Context getContext();

    void registerCallback(ISwanAppActivityCallback callback);

    void unregisterCallback(ISwanAppActivityCallback callback);

    ActivityResultDispatcher getResultDispatcher();

    boolean isContainerFinishing();

    boolean isContainerDestroyed();

    ISwanPageManager getSwanPageManager();

    boolean moveTaskToBack(boolean nonRoot, int flag);

    SwanActivityFrame getFrame();

    com.baidu.swan.apps.embed.SwanFrameContainerType getContainerType();

    SwanFrameConfig getFrameConfig();

    void setScreenStatus(String status);

    android.view.View getRootView();

    void showLoadingView();

    void removeLoadingView();

    void finishAndRemoveContainerTask();

    com.baidu.swan.apps.view.SwanAppLoadingView getLoadingView();

    void notifyFrameUpdate();

    void setWindowFeature(int orientation, int frameType);
}
