// Stand-in for com.baidu.swan.pms.model.PMSSoLib of Baidu's swan package manager (PMS) (no registry
// serves it): called members only; a native library package.
package com.baidu.swan.pms.model;

public class PMSSoLib extends PMSPackage {
}
