package com.nearme.play.sdk.handler;

import com.nearme.play.sdk.common.AESUtil;

/**
 * Launch parameters that come in encrypted: the game engine info of a battle launch is encrypted with the
 * sdk's AES key.
 */
public class ParamsInfoHandler {
    public static final String AES_SECRET_KEY = AESUtil.key;
}
