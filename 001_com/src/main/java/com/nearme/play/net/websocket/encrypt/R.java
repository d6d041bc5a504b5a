package com.nearme.play.net.websocket.encrypt;

public final class R {

    private R() {
    }
}
