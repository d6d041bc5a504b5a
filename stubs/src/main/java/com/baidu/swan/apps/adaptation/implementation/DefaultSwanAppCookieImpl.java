// Stand-in for com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppCookieImpl of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the default the swan runtime hands out for ISwanAppCookie: the cookies are the system web view's.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.searchbox.http.cookie.CookieManager;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppCookie;

public class DefaultSwanAppCookieImpl implements ISwanAppCookie {
    @Override
    public CookieManager createCookieManager() {
        return new CookieManager() {
            @Override
            public String getCookie(String url) {
                return android.webkit.CookieManager.getInstance().getCookie(url);
            }
        };
    }
}
