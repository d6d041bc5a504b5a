/*
 * Runnable that the manager's getAccountInfo puts on the IO executor. It first waits briefly for
 * the SDK to finish initializing, then asks for user info, which comes back through
 * AccountInfoCallback.
 */
package com.nearme.instant.oppoaccount;

import app.core.AccountInfoListener;

import com.heytap.msp.sdk.AccountSdk;

public class AccountInfoTask implements Runnable {
    public final OPPOAccountManager manager;
    public final AccountInfoListener callback;
    public final boolean refresh;

    public AccountInfoTask(OPPOAccountManager manager, AccountInfoListener callback, boolean refresh) {
        this.manager = manager;
        this.callback = callback;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        this.manager.ensureInit();
        AccountSdk.getAccountInfo(new AccountInfoCallback(this));
    }
}
