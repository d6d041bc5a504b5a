// Stand-in for com.baidu.swan.pms.network.response.PMSGetPkgListResponse of Baidu's swan package
// manager (PMS) (no registry serves it): called members only; the package list the server answers,
// each item for one smart program.
package com.baidu.swan.pms.network.response;

import java.util.List;

public class PMSGetPkgListResponse {
    public List<Item> pkgList;

    public static class Item {
        public String bundleId;
    }
}
