package com.heytap.game.instant.platform.proto.request;

/**
 * This class has no params yet, so it encodes as an empty message.
 */
public class IMApplyInfoListReq {

    // so far there isn't any param

}
