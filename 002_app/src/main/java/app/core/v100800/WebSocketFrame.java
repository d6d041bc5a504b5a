/*
 * Holds one WebSocket frame's header fields and payload and serializes them in the RFC 6455 wire
 * layout. readByte is a read helper that turns end of stream into an EOFException. write emits the
 * flag-and-opcode byte, then the length field in its shortest form, then the payload.
 */
package app.core.v100800;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;

public final class WebSocketFrame {
    public boolean fin;

    public boolean rsv1;

    public boolean rsv2;

    public boolean rsv3;

    public byte opcode;

    public boolean masked;

    public long payloadLength;

    public byte[] maskingKey;

    public byte[] payload;

    public static byte readByte(BufferedInputStream bufferedInputStream) throws IOException {
        int c = bufferedInputStream.read();
        if (c == -1) {
            throw new EOFException();
        } else {
            // The cast keeps the low eight bits, so a read value of 200 comes back as -56.
            return (byte)c;
        }
    }

    public final void write(BufferedOutputStream bufferedOutputStream) throws IOException {
        byte firstByte = 0;
        if (fin) {
            firstByte = (byte)(firstByte | 128);
        }

        if (rsv1) {
            firstByte = (byte)(firstByte | 64);
        }

        if (rsv2) {
            firstByte = (byte)(firstByte | 32);
        }

        if (rsv3) {
            firstByte = (byte)(firstByte | 16);
        }

        // Only the low four bits of opcode are kept, so high bits cannot disturb the flag bits.
        // For example, fin with opcode 1 gives 0x81.
        firstByte = (byte)(firstByte | (opcode & 15));
        bufferedOutputStream.write(firstByte);

        byte[] lengthBytes;
        // Up to 125 fits in one byte, up to 65535 uses marker 126 plus two big-endian bytes, and
        // anything larger uses marker 127 plus eight bytes. For example, 300 becomes 126, 0x01,
        // 0x2C.
        if (payloadLength <= 125L) {
            lengthBytes = new byte[]{(byte)payloadLength};
        } else if (payloadLength <= 65535L) {
            lengthBytes = new byte[]{
                    (byte)126,
                    (byte)((payloadLength >> 8) & 255L),
                    (byte)(payloadLength & 255L)
            };
        } else {
            lengthBytes = new byte[]{
                    (byte)127,
                    (byte)((payloadLength >> 56) & 255L),
                    (byte)((payloadLength >> 48) & 255L),
                    (byte)((payloadLength >> 40) & 255L),
                    (byte)((payloadLength >> 32) & 255L),
                    (byte)((payloadLength >> 24) & 255L),
                    (byte)((payloadLength >> 16) & 255L),
                    (byte)((payloadLength >> 8) & 255L),
                    (byte)(payloadLength & 255L)
            };
        }

        if (masked) {
            // The mask flag is the top bit of the first length byte, which it shares with the
            // 7-bit length or marker.
            lengthBytes[0] = (byte)(lengthBytes[0] | 128);
        }

        bufferedOutputStream.write(lengthBytes, 0, lengthBytes.length);
        if (masked) {
            throw new UnsupportedOperationException("Writing masked data not implemented");
        } else {
            // payload must hold at least payloadLength bytes, since exactly that many are written
            // from offset 0.
            bufferedOutputStream.write(payload, 0, (int)payloadLength);
        }
    }
}
