// Stand-in for com.baidu.swan.pms.node.pkg.PackageNodeData of Baidu's swan package manager (PMS) (no
// registry serves it): called members only; the framework, game framework, extension and libraries
// the package node answers.
package com.baidu.swan.pms.node.pkg;

import com.baidu.swan.pms.model.PMSExtension;
import com.baidu.swan.pms.model.PMSFramework;
import com.baidu.swan.pms.model.PMSPlugin;
import com.baidu.swan.pms.model.PMSSoLib;

import java.util.List;

public class PackageNodeData {
    public PMSFramework core;
    public PMSFramework game;
    public PMSExtension extension;
    public List<PMSSoLib> soLibs;
    public List<PMSPlugin> ddlLibs;
}
