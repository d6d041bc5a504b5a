// Stand-in for com.baidu.swan.pms.network.PmsHttp of Baidu's swan package manager (PMS) (no
// registry serves it): called members only; the files that use it only name the types.
package com.baidu.swan.pms.network;

public class PmsHttp {
    public interface PmsHttpCallback {
    }
}
