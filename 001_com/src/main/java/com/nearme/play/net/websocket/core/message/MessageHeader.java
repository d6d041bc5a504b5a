/*
 * Holds the header fields of one protocol message and converts them to and from big-endian bytes.
 * toByteBuffer writes the id, version, type code, body length, encryption type, timestamp and sign
 * into a 54-byte buffer for MessageEncoder. createMsgHeader reads back only the first five of
 * these fields for MessageDecoder, so decoded headers carry a zero timestamp and a null sign.
 */
package com.nearme.play.net.websocket.core.message;

import com.nearme.play.net.util.ConvertUtils;

import java.nio.ByteBuffer;

public class MessageHeader {

    /**
     * Largest body length both codecs accept; it is also the largest value a 16-bit length field
     * holds when read as unsigned.
     */
    public static final int BODY_MAX_SIZE = 65535;

    private int msgId;
    private int version;
    private MsgType msgType;
    private short encryptType;

    private int msgBodyLen;
    private long timeStamp;
    private String msgSign;


    public static MessageHeader createMsgHeader(ByteBuffer byteBuf) {
        int msgId = byteBuf.getInt();
        int version = byteBuf.getInt();
        short msgType = byteBuf.getShort();
        // The length field is 16 bits wide; a 40000-byte body is stored as the short -25536, so
        // the raw value goes through ConvertUtils.toUnSignedShort before use.
        int msgBodyLen = ConvertUtils.toUnSignedShort(byteBuf.getShort());
        short encryptType = byteBuf.getShort();
        // An unknown type code leaves msgType null; timestamp and sign are set to 0 and null even
        // if the header bytes held them.
        return new MessageHeader(msgId, version, MsgType.toType(msgType), msgBodyLen, encryptType, 0, null);
    }

    public static ByteBuffer toByteBuffer(MessageHeader header) {
        // 4+4+2+2+2+8+32 = 54 bytes: id, version, type, body length, encryption type, timestamp
        // and a 32-byte sign area.
        ByteBuffer buffer = ByteBuffer.allocate(4+4+2+2+2+8+32);
        buffer.putInt(header.getMsgId());
        buffer.putInt(header.getVersion());
        buffer.putShort((short)header.getMsgType().getType());
        // The cast keeps the low 16 bits, which is enough for every length up to BODY_MAX_SIZE.
        buffer.putShort((short) header.getMsgBodyLen());
        buffer.putShort(header.getEncryptType());
        buffer.putLong(header.getTimeStamp());
        // Without a sign nothing is written after the timestamp; a sign whose default-charset
        // bytes exceed 32 makes put throw BufferOverflowException.
        if(header.getMsgSign()!=null) {
            buffer.put(header.getMsgSign().getBytes());
        }
        // The buffer comes back with its position after the last byte written, which is why
        // MessageEncoder flips it before copying.
        return buffer;
    }

    @Override
    public String toString() {
        return "MessageHeader{" +
                "msgId=" + msgId +
                ", version=" + version +
                ", msgType=" + msgType +
                ", encryptType=" + encryptType +
                ", msgBodyLen=" + msgBodyLen +
                ", timeStamp=" + timeStamp +
                ", msgSign='" + msgSign + '\'' +
                '}';
    }

    public MessageHeader(int msgId, int version, MsgType msgType, int msgBodyLen, short encryptType, long timeStamp, String msgSign) {
        this.msgId = msgId;
        this.version = version;
        this.msgType = msgType;
        this.encryptType = encryptType;
        this.msgBodyLen = msgBodyLen;
        this.timeStamp = timeStamp;
        this.msgSign = msgSign;
    }

    public MessageHeader(){
    }

    public short getEncryptType() {
        return encryptType;
    }

    public int getMsgBodyLen() {
        return msgBodyLen;
    }

    public int getMsgId() {
        return msgId;
    }

    public String getMsgSign() {
        return msgSign;
    }

    public MsgType getMsgType() {
        return msgType;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public int getVersion() {
        return version;
    }


    public void setEncryptType(short encryptType) {
        this.encryptType = encryptType;
    }

    public void setMsgBodyLen(int msgBodyLen) {
        this.msgBodyLen = msgBodyLen;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public void setMsgSign(String msgSign) {
        this.msgSign = msgSign;
    }

    public void setMsgType(MsgType msgType) {
        this.msgType = msgType;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
