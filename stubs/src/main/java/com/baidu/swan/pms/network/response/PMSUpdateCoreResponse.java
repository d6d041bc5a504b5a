// Stand-in for com.baidu.swan.pms.network.response.PMSUpdateCoreResponse of Baidu's swan package
// manager (PMS) (no registry serves it): called members only; the framework and extension packages
// the server answers for a core update.
package com.baidu.swan.pms.network.response;

import com.baidu.swan.pms.model.PMSExtension;
import com.baidu.swan.pms.model.PMSFramework;

public class PMSUpdateCoreResponse {
    public PMSFramework framework;
    public PMSExtension extension;
}
