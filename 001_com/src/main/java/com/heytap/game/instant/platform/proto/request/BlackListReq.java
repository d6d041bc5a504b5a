package com.heytap.game.instant.platform.proto.request;

/**
 * This class has no tagged fields, so it serializes to an empty message.
 */
public class BlackListReq {

    // so far there isn't any param

}
