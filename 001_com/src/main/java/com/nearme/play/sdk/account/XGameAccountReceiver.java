/*
 * Receives account broadcasts. The user-center base receiver handles each intent first. Then the
 * action is logged and QuickLoginManager is told the account changed.
 */
package com.nearme.play.sdk.account;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.heytap.usercenter.accountsdk.utils.app.UserCenterOperateReceiver;
import com.nearme.play.log.QGLog;

public class XGameAccountReceiver extends UserCenterOperateReceiver {

    /**
     * Registering with this filter covers one login action and two logout actions.
     */
    public IntentFilter getFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.onplus.account.oplus.login.broadcast");
        filter.addAction("com.onplus.account.logout.broadcast");
        filter.addAction("com.heytap.usercenter.account_logout");
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (intent != null) {
            QGLog.w("EngineQuickLogin-EngineAntiII", "action=" + intent.getAction() + " , oppo receive");
        } else {
            QGLog.w("EngineQuickLogin-EngineAntiII", "oppo receive , intent is null");
        }
        // Runs even when the intent is null, so every delivery triggers an account refresh.
        QuickLoginManager.getInstance().onAccountChanged(context);
    }

}
