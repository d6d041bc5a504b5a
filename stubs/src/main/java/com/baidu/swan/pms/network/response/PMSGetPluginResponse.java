// Stand-in for com.baidu.swan.pms.network.response.PMSGetPluginResponse of Baidu's swan package
// manager (PMS) (no registry serves it): called members only; the plugin package the server answers.
package com.baidu.swan.pms.network.response;

import com.baidu.swan.pms.model.PMSPlugin;

public class PMSGetPluginResponse {
    public PMSPlugin pkgPlugin;
}
