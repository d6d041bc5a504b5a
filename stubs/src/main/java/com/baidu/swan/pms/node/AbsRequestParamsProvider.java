// Stand-in for com.baidu.swan.pms.node.AbsRequestParamsProvider of Baidu's swan package manager (PMS)
// (no registry serves it): called members only; the request parameters of one node.
package com.baidu.swan.pms.node;

import org.json.JSONObject;

public abstract class AbsRequestParamsProvider {
    public abstract JSONObject createParams();
}
