// Stand-in for com.baidu.swan.apps.embed.SwanEmbedFrameManager of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. Holds the bound embed view and the one
// embed container, made when a view binds and dropped when destroyed.
package com.baidu.swan.apps.embed;

import com.baidu.swan.apps.embed.view.SwanAppEmbedView;

public class SwanEmbedFrameManager {
    private static final SwanEmbedFrameManager INSTANCE = new SwanEmbedFrameManager();
    private SwanAppEmbedView mEmbedView;
    private SwanEmbedContainer mEmbedContainer;

    public static SwanEmbedFrameManager getInstance() {
        return INSTANCE;
    }

    public void bindEmbedView(SwanAppEmbedView embedView) {
        mEmbedView = embedView;
        if (mEmbedContainer == null) {
            mEmbedContainer = new SwanEmbedContainer();
        }
    }

    public void unBindEmbedView(SwanAppEmbedView embedView) {
        if (mEmbedView == embedView) {
            mEmbedView = null;
        }
    }

    public SwanAppEmbedView getEmbedView() {
        return mEmbedView;
    }

    public SwanEmbedContainer getEmbedContainer() {
        return mEmbedContainer;
    }

    public void destroyEmbedContainer() {
        mEmbedContainer = null;
    }
}
