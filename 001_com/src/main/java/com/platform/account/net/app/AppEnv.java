package com.platform.account.net.app;

/**
 * The server environment an app of the account network SDK runs against; the SDK names only RELEASE, the one
 * AppConfig falls back to.
 */
public enum AppEnv {
    RELEASE
}
