/*
 * Answers the account SDK's foreground query from the shared AcProcessForegroundMonitor instance,
 * while whether to show the account page is fixed at construction.
 */
package com.calnotec;

import com.heytap.usercenter.accountsdk.AcExtension;
import com.platform.usercenter.account.ams.helper.AcProcessForegroundMonitor;

public final class ForegroundExtension implements AcExtension {

    public final boolean showAcPage;

    public ForegroundExtension(boolean showAcPage) {
        this.showAcPage = showAcPage;
    }

    @Override
    public boolean isForeground() {
        return AcProcessForegroundMonitor.getInstance().isForeground();
    }

    @Override
    public boolean isShowAcPage() {
        return showAcPage;
    }
}
