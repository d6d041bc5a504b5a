// Stand-in for com.baidu.swan.pms.model.PMSPkgStatus of Baidu's swan package manager (PMS) (no registry
// serves it): called members only; where a package stands in its download.
package com.baidu.swan.pms.model;

public enum PMSPkgStatus {
    WAIT
}
