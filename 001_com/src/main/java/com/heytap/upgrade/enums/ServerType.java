package com.heytap.upgrade.enums;

/** The upgrade server a check goes to. */
public enum ServerType {
    SERVER_NORMAL, SERVER_TEST
}
