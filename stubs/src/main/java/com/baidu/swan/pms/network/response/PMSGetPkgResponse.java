// Stand-in for com.baidu.swan.pms.network.response.PMSGetPkgResponse of Baidu's swan package manager
// (PMS) (no registry serves it): called members only; the packages the server answers for one smart
// program.
package com.baidu.swan.pms.network.response;

import com.baidu.swan.pms.model.PMSExtension;
import com.baidu.swan.pms.model.PMSFramework;
import com.baidu.swan.pms.model.PMSPkgMain;
import com.baidu.swan.pms.model.PMSPkgSub;
import com.baidu.swan.pms.model.PMSPlugin;

import java.util.List;

public class PMSGetPkgResponse {
    public PMSFramework framework;
    public PMSPkgMain pkgMain;
    public PMSExtension extension;
    public List<PMSPkgSub> pkgSubList;
    public List<PMSPlugin> pkgDependentList;
}
