// Stand-in for com.baidu.swan.apps.adaptation.interfaces.ISwanAppCookie of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the swan runtime hands it out through SwanAppRuntime; the cookies of the host's HTTP stack.
package com.baidu.swan.apps.adaptation.interfaces;

import com.baidu.searchbox.http.cookie.CookieManager;

public interface ISwanAppCookie {
    CookieManager createCookieManager();
}
