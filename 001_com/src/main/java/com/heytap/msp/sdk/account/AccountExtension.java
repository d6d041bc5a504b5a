package com.heytap.msp.sdk.account;

/**
 * The host's answers the account SDK asks for, handed in through its config.
 */
public interface AccountExtension {
    boolean isForeground();

    boolean isShowAcPage();
}
