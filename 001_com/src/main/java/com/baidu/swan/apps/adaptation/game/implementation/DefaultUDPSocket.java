/*
 * Default UDP socket holder whose release call does nothing, as it owns no sockets.
 */
package com.baidu.swan.apps.adaptation.game.implementation;

import com.baidu.swan.apps.adaptation.game.interfaces.IUDPSocket;

public class DefaultUDPSocket implements IUDPSocket {
    @Override
    public void releaseAllUDPSocket() {
        //empty implement
    }
}
