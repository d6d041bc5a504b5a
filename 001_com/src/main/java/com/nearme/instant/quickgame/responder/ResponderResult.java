/*
 * Preload outcomes that the preload responders turn into numeric result codes.
 */
package com.nearme.instant.quickgame.responder;

public enum ResponderResult {
    RES_SUCCESS,
    RES_FAIL,
    RES_NO_NETWORK_NO_PACKAGE,
    RES_OFFLINE,
    CODE_INSTALL_TIMEOUT,
    CODE_INSTALL_OK,
    CODE_INSTALL_ERROR,
    RES_FREQUENTLY_REQUEST;
}
