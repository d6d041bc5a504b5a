package com.nearme.play.net.websocket.core.message;

/**
 * One websocket frame: its header and its body bytes.
 */
public class Message {

    private MessageHeader header;
    private byte[] body;

    public MessageHeader getHeader() {
        return header;
    }

    public void setHeader(MessageHeader header) {
        this.header = header;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }
}
