// Stand-in for com.baidu.swan.pms.network.response.PMSGetSubPkgResponse of Baidu's swan package
// manager (PMS) (no registry serves it): called members only; the sub packages the server answers.
package com.baidu.swan.pms.network.response;

import com.baidu.swan.pms.model.PMSPkgSub;

import java.util.List;

public class PMSGetSubPkgResponse {
    public List<PMSPkgSub> pkgSubList;
}
