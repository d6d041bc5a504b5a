// Stand-in for com.baidu.swan.pms.node.AbsNodeProcessor of Baidu's swan package manager (PMS) (no
// registry serves it): called members only; handles one node of the package server's answer.
package com.baidu.swan.pms.node;

import com.baidu.swan.pms.callback.PMSCallback;

import org.json.JSONObject;

public abstract class AbsNodeProcessor {
    public abstract void process(JSONObject responseData, PMSCallback callback, PMSCallback aiappsCallback,
            PMSCallback aibaseCallback);
}
