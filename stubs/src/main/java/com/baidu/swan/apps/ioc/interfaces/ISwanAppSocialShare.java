// Stand-in for com.baidu.swan.apps.ioc.interfaces.ISwanAppSocialShare of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the swan runtime hands it out through SwanAppRuntime.
package com.baidu.swan.apps.ioc.interfaces;

import com.baidu.swan.apps.util.typedbox.TypedCallback;

public interface ISwanAppSocialShare {
    void getCurPageShareLink(TypedCallback<String> originLinkCallback, TypedCallback<String> shortLinkCallback);
}
