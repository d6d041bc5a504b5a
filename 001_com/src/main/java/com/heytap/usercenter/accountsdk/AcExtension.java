package com.heytap.usercenter.accountsdk;

/**
 * Host hooks that the account SDK reads while it signs in: whether the host is in the foreground
 * and whether the account page may be shown.
 */
public interface AcExtension {

    boolean isForeground();

    boolean isShowAcPage();
}
