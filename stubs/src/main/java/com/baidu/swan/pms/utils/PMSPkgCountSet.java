// Stand-in for com.baidu.swan.pms.utils.PMSPkgCountSet of Baidu's swan package manager (PMS) (no
// registry serves it): called members only; the packages of a download and where each stands.
package com.baidu.swan.pms.utils;

import com.baidu.swan.pms.model.PMSPackage;
import com.baidu.swan.pms.model.PMSPkgStatus;

import java.util.LinkedHashMap;
import java.util.Map;

public class PMSPkgCountSet {
    private final Map<PMSPackage, PMSPkgStatus> mPkgs = new LinkedHashMap<>();

    public void addPkg(PMSPackage pkg, PMSPkgStatus status) {
        mPkgs.put(pkg, status);
    }
}
