package com.platform.usercenter.ac.env;

import com.platform.usercenter.tools.env.EnvConstantManager;

/**
 * Environment of the account SDK: a debug build turns on the SDK's debug logs.
 */
public class AccountUrlProvider {
    private AccountUrlProvider() {
    }

    public static boolean isDebug() {
        return EnvConstantManager.getInstance().DEBUG();
    }
}
