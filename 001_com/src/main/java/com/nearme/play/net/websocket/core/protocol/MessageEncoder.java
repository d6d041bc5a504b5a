/*
 * Builds the outgoing packet that MessageDecoder reads back: the length prefix, the header length,
 * two zero bytes, the header bytes and the body.
 */
package com.nearme.play.net.websocket.core.protocol;

import com.nearme.play.net.websocket.core.message.Message;
import com.nearme.play.net.websocket.core.message.MessageHeader;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class MessageEncoder {
    public static ByteBuffer encode(Message msg) throws Exception {
        MessageHeader header = msg.getHeader();
        ByteBuffer headerBuff = MessageHeader.toByteBuffer(header);
        int msgBodyLen = header.getMsgBodyLen();
        // Rejects a body whose length differs from the header's, because the decoder checks the
        // same relation.
        if (msg.getBody().length != msgBodyLen) {
            throw new Exception("msg error ");
        }
        if (msgBodyLen > MessageHeader.BODY_MAX_SIZE) {
            throw new Exception(String.format("msg body Length to many long len: %d", msgBodyLen));
        }
        int headLen = headerBuff.capacity();
        // The 8 prefix bytes plus header plus body; a 10-byte body with the 54-byte header gives
        // 72, which is written as the first int.
        int len = 4 + 2 + 2 + headLen + msgBodyLen;
        ByteBuffer packetBuf = ByteBuffer.allocate(len);
        packetBuf.putInt(len);
        packetBuf.putShort((short) headLen);
        packetBuf.put(new byte[2]);
        ((Buffer) headerBuff).flip();
        packetBuf.put(headerBuff);
        packetBuf.put(msg.getBody());
        return packetBuf;
    }
}
