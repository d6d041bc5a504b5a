// Stand-in for com.baidu.swan.apps.core.pms.UpdateCoreCallback of Baidu's swan (smart program) runtime
// (no registry serves it): called members only; the package manager's callback while a swan core or
// extension updates: its fetch and download steps, each a step it may act on.
package com.baidu.swan.apps.core.pms;

import com.baidu.swan.pms.callback.PMSCallback;
import com.baidu.swan.pms.utils.PMSPkgCountSet;

public class UpdateCoreCallback extends PMSCallback {
    public void onFetchSuccess() {
    }

    public void onPrepareDownload(PMSPkgCountSet pkgCountSet) {
    }
}
