package app.core;

/** Answer of OPPOAccountManager.getAccountInfo: the account SDK's code and message, and the info (null when none). */
public interface AccountInfoListener {
    void onAccountInfo(int code, String message, AccountInfo accountInfo);
}
