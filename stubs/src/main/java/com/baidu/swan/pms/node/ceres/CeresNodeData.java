// Stand-in for com.baidu.swan.pms.node.ceres.CeresNodeData of Baidu's swan package manager (PMS) (no
// registry serves it): called members only; the files that use it only name the type.
package com.baidu.swan.pms.node.ceres;

public class CeresNodeData {
}
