// Stand-in for com.baidu.swan.pms.model.PMSFileBase of Baidu's swan package manager (PMS) (no
// registry serves it): called members only; a downloadable file and its download state.
package com.baidu.swan.pms.model;

public class PMSFileBase {
    public int state;
}
