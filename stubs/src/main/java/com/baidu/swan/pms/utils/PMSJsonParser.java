// Stand-in for com.baidu.swan.pms.utils.PMSJsonParser of Baidu's swan package manager (PMS) (no
// registry serves it): called members only. It reads packages from the package server's JSON, whose
// format is not in this build: no package is read (null), so nothing is downloaded from it.
package com.baidu.swan.pms.utils;

import com.baidu.swan.pms.model.PMSExtension;
import com.baidu.swan.pms.model.PMSFramework;

import org.json.JSONObject;

public final class PMSJsonParser {
    private PMSJsonParser() {
    }

    public static PMSExtension parseExtension(JSONObject json) {
        return null;
    }

    public static PMSFramework parseFramework(JSONObject json) {
        return null;
    }
}
