package com.talnetro.dreader.account.server.model;

/**
 * The reader's account. Its sign-in is not in the tree; chosen here: no user is signed in, so the
 * id is empty.
 */
public final class AccountModel {
    private AccountModel() {
    }

    public static String getUserId() {
        return "";
    }
}
