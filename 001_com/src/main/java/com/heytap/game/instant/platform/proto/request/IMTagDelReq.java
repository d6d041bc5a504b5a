package com.heytap.game.instant.platform.proto.request;

/**
 * This class has no params yet. Note that it carries no tag id.
 */
public class IMTagDelReq {

    // so far there isn't any param
}
