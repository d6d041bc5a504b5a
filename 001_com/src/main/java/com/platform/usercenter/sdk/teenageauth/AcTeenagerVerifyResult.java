package com.platform.usercenter.sdk.teenageauth;

/**
 * The teenage verification's result data handed to the caller: its ticket ("" on a failure). The field's name is
 * taken from the verify SDK's result ticket; nothing in the tree reads it.
 */
public class AcTeenagerVerifyResult {
    private final String ticket;

    public AcTeenagerVerifyResult(String ticket) {
        this.ticket = ticket;
    }
}
