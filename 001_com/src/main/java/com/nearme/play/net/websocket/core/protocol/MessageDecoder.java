/*
 * Parses one packet as MessageEncoder lays it out: a 4-byte total length, a 2-byte header length,
 * two skipped bytes, the header and then the body. Packets whose lengths disagree or whose body is
 * too large are rejected with an exception.
 */
package com.nearme.play.net.websocket.core.protocol;

import com.nearme.play.net.util.ConvertUtils;
import com.nearme.play.net.websocket.core.message.Message;
import com.nearme.play.net.websocket.core.message.MessageHeader;

import java.nio.ByteBuffer;

public class MessageDecoder {
    public static Message decode(ByteBuffer buffer) throws Exception {
        int msgLen = buffer.getInt();
        int headerLen = ConvertUtils.toUnSignedShort(buffer.getShort());
        // Skips the two bytes that MessageEncoder fills with zeros.
        buffer.get();
        buffer.get();
        byte[] headerBuffer = new byte[headerLen];
        for (int i = 0; i < headerLen; i++) {
            headerBuffer[i] = buffer.get();
        }
        MessageHeader header = MessageHeader.createMsgHeader(ByteBuffer.wrap(headerBuffer));
        int msgBodyLen = header.getMsgBodyLen();
        // The body length in the header must equal the total length minus the header length minus
        // the 8 prefix bytes, e.g. 72 - 54 - 8 = 10.
        if (msgBodyLen != msgLen - headerLen - 8) {
            throw new Exception(String.format("error Msg msgBodyLen[%d] != (msgLen[%d] - headerLen[%d] - 10)", msgBodyLen, msgLen, headerLen));
        }
        if (msgBodyLen > MessageHeader.BODY_MAX_SIZE) {
            throw new Exception(String.format("error Msg Body too many long[body: %d]", msgBodyLen));
        }
        byte[] bodyBuffer = new byte[msgBodyLen];
        for (int i = 0; i < msgBodyLen; i++) {
            bodyBuffer[i] = buffer.get();
        }
        Message msgIn = new Message();
        msgIn.setHeader(header);
        msgIn.setBody(bodyBuffer);
        return msgIn;
    }


    public static Message decode(byte[] bytes) throws Exception {
        // A null array yields a null Message rather than an exception.
        if (bytes == null) return null;
        return decode(ByteBuffer.wrap(bytes));
    }
}
