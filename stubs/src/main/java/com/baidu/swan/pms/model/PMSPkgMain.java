// Stand-in for com.baidu.swan.pms.model.PMSPkgMain of Baidu's swan package manager (PMS) (no
// registry serves it): called members only; a smart program's main package.
package com.baidu.swan.pms.model;

public class PMSPkgMain extends PMSPackage {
}
