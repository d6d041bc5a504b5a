package com.heytap.usercenter.accountsdk;

/**
 * The account SDK's single client: holds the config it was last started with. Until
 * {@link #init(AccountSDKConfig)} runs, {@link #getConfig()} is null, which callers read as "the
 * SDK is not set up".
 */
public class AccountAgentClient {

    private static final AccountAgentClient INSTANCE = new AccountAgentClient();

    private volatile AccountSDKConfig config;

    private AccountAgentClient() {
    }

    public static AccountAgentClient get() {
        return INSTANCE;
    }

    public void init(AccountSDKConfig config) {
        this.config = config;
    }

    public AccountSDKConfig getConfig() {
        return config;
    }
}
