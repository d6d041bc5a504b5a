// Stand-in for com.baidu.swan.pms.model.PMSExtension of Baidu's swan package manager (PMS) (no registry
// serves it): called members only; the swan extension package.
package com.baidu.swan.pms.model;

public class PMSExtension extends PMSPackage {
}
