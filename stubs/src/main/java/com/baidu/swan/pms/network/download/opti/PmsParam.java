// Stand-in for com.baidu.swan.pms.network.download.opti.PmsParam of Baidu's swan package manager
// (PMS) (no registry serves it): called members only; the package a download task fetches and the
// error it ended with.
package com.baidu.swan.pms.network.download.opti;

import com.baidu.swan.pms.model.PMSError;
import com.baidu.swan.pms.model.PMSPackage;

class PmsParam {
    PMSPackage mPkg;
    PMSError mError;
}
