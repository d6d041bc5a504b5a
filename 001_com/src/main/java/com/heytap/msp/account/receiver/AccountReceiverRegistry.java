/*
 * Registers an AccountRequestHandler for account logout broadcasts. Its filter matches two
 * actions: one read once at class load from a provider method, and one fixed string.
 */
package com.heytap.msp.account.receiver;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.heytap.usercenter.accountsdk.utils.UCAccountXor8Provider;

public class AccountReceiverRegistry {
    public static final String logoutAction = UCAccountXor8Provider.getProviderUsercenterAccountLogoutXor8();

    @SuppressLint("WrongConstant")
    @TargetApi(Build.VERSION_CODES.TIRAMISU)
    public static void registerLogoutReceiver(Context context, AccountRequestHandler accountRequestHandler) {
        IntentFilter logoutFilter = new IntentFilter();
        logoutFilter.addAction(logoutAction);
        logoutFilter.addAction("com.heytap.usercenter.account_logout");
        // From API 33 a receiver registered at runtime must say whether it is exported. Exporting
        // lets logout broadcasts from other apps reach it. Older levels only have the two-argument
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(accountRequestHandler, logoutFilter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(accountRequestHandler, logoutFilter);
        }
    }
}
