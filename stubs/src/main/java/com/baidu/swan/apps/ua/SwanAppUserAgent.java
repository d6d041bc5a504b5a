// Stand-in for com.baidu.swan.apps.ua.SwanAppUserAgent of Baidu's swan (smart program) runtime (no
// registry serves it): called members only; the web view user agent, which this host leaves as the
// system gives it.
package com.baidu.swan.apps.ua;

public final class SwanAppUserAgent {
    private SwanAppUserAgent() {
    }

    /** The swan framework's request user agent: the system's HTTP agent. */
    public static String getSwanUA() {
        return System.getProperty("http.agent");
    }

    public static String processWebViewUA(String originUA) {
        return originUA;
    }
}
