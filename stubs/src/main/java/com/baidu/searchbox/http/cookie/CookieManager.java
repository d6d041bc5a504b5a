// Stand-in for com.baidu.searchbox.http.cookie.CookieManager of Baidu's searchbox HTTP library (no
// registry serves it): called members only; the cookies the host's HTTP stack sends to a URL.
package com.baidu.searchbox.http.cookie;

public interface CookieManager {
    String getCookie(String url);
}
