// Stand-in for com.baidu.swan.apps.api.base.ISwanApiContext of Baidu's swan (smart program) runtime
// (no registry serves it): called members only. The runtime hands one to every API object: the
// Android context and the script container the call came from.
package com.baidu.swan.apps.api.base;

import android.content.Context;

import com.baidu.swan.apps.core.container.JSContainer;

public interface ISwanApiContext {
    Context getContext();

    JSContainer getJSContainer();
}
