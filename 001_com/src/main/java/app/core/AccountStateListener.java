package app.core;

/** Told by OPPOAccountManager when the account logs in or out, changes, or gets a new token. */
public interface AccountStateListener {
    void onLogin();

    void onAccountChanged(String accountName);

    void onLogout();

    void onTokenChanged(String token);
}
