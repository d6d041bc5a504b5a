package com.platform.usercenter.common.data;

import androidx.annotation.Keep;

/**
 * The account's id token hash as it was when the auth data was saved, so a later sign-in with
 * another account can be told apart.
 */
@Keep
public class AcTokenHash {
    public int hash;

    public AcTokenHash(int hash) {
        this.hash = hash;
    }
}
