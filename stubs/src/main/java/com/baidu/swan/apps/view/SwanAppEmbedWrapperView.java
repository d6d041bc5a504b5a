// Stand-in for com.baidu.swan.apps.view.SwanAppEmbedWrapperView of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. The frame around an embedded smart program
// view: its events go to the embed view's host callback, and destroying it destroys the program.
package com.baidu.swan.apps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.swan.api.callbacks.SwanLifecycleCallback;
import com.baidu.swan.api.models.SwanAppLifecycleEvent;
import com.baidu.swan.apps.embed.model.SwanAppRuntimeConfig;
import com.baidu.swan.apps.embed.view.SwanAppEmbedView;

public class SwanAppEmbedWrapperView extends FrameLayout {
    protected SwanAppEmbedView mSwanAppEmbedView;
    protected SwanAppRuntimeConfig mAppRuntimeConfig;

    public SwanAppEmbedWrapperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void sendEventToHost(String event) {
        SwanLifecycleCallback callback = mSwanAppEmbedView == null ? null : mSwanAppEmbedView.getEmbedCallback();
        if (callback != null) {
            callback.onEvent(new SwanAppLifecycleEvent(mSwanAppEmbedView.getLaunchAppId(), event));
        }
    }

    public void onDestroy() {
        if (mSwanAppEmbedView != null) {
            mSwanAppEmbedView.onDestroy();
        }
    }
}
