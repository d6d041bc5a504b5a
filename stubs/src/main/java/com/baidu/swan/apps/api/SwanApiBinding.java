// Stand-in for com.baidu.swan.apps.api.SwanApiBinding of Baidu's swan (smart program) runtime (no
// registry serves it): called members only; the API context a page's calls come with: its Android
// context, the handler of their callbacks and the script container they came from.
package com.baidu.swan.apps.api;

import android.content.Context;

import com.baidu.searchbox.unitedscheme.CallbackHandler;
import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.core.container.JSContainer;

public class SwanApiBinding implements ISwanApiContext {
    private final Context mContext;
    private final JSContainer mJSContainer;

    public SwanApiBinding(Context context, CallbackHandler callbackHandler, JSContainer container) {
        mContext = context;
        mJSContainer = container;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public JSContainer getJSContainer() {
        return mJSContainer;
    }
}
