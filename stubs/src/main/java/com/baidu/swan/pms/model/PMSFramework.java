// Stand-in for com.baidu.swan.pms.model.PMSFramework of Baidu's swan package manager (PMS) (no registry
// serves it): called members only; the swan framework (core) package.
package com.baidu.swan.pms.model;

public class PMSFramework extends PMSPackage {
}
