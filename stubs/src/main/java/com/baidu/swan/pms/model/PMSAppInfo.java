// Stand-in for com.baidu.swan.pms.model.PMSAppInfo of Baidu's swan package manager (PMS) (no
// registry serves it): called members only; the files that use it only name the type.
package com.baidu.swan.pms.model;

public class PMSAppInfo {
    public int appStatus;
}
