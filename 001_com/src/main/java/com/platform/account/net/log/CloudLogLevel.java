package com.platform.account.net.log;

/**
 * How much the account network SDK logs, as an app sets it in its AppConfig; no level is named in the tree.
 */
public enum CloudLogLevel {
}
