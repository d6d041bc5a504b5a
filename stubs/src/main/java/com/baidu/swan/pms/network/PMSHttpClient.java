// Stand-in for com.baidu.swan.pms.network.PMSHttpClient of Baidu's swan package manager (PMS) (no
// registry serves it): called members only; the files that use it only name the type.
package com.baidu.swan.pms.network;

public class PMSHttpClient {
    public interface PMSHttpClientCallback {
    }
}
