// Stand-in for com.baidu.swan.pms.utils.PMSPkgCountSet of Baidu's swan package manager (PMS) (no
// registry serves it): called members only; the files that use it only name the type.
package com.baidu.swan.pms.utils;

public class PMSPkgCountSet {
}
