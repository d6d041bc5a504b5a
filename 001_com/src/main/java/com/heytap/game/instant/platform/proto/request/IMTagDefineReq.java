package com.heytap.game.instant.platform.proto.request;

/**
 * This class has no params yet.
 */
public class IMTagDefineReq {

    // so far there isn't any param
}
