/*
 * Encrypts and decrypts byte arrays with 16-round TEA in a chained 8-byte block mode. encrypt lays
 * out a header byte holding the pad count in its low three bits, that many random bytes, two more
 * random bytes, the data and seven zero bytes, and it passes each full block to encryptBlock.
 * decrypt reverses this through teaDecrypt and decryptChunk and then checks the zero tail. Every
 * call keeps its progress in the instance fields, so one instance must not run two calls at once.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.Random;

/**
 * 16-round TEA over 8-byte blocks, each chained with the previous one, with random padding.
 */
public class TeaCipher {
    public static Random prng = new SecureRandom();
    /**
     * Read as four big-endian 32-bit words from bytes 0 to 15, so a key shorter than 16 bytes
     * makes the TEA routines throw ArrayIndexOutOfBoundsException.
     */
    public byte[] key;
    public byte[] target;
    public int targetOffset;
    public int preTargetOffset;
    public ByteArrayOutputStream temp;
    /**
     * Position in the current 8-byte block. encryptBlock and decryptChunk also use it as their
     * loop counter and reset it to 0 after a full block.
     */
    public int pos;
    public byte[] plainBuffer;
    public byte[] prevEncryptBuffer;
    /**
     * True only until the first block is encrypted. That first block is mixed with zeros instead
     * of a previous output block.
     */
    public boolean findCompleted = true;
    public int step;
    public int index;

    public TeaCipher() {
        temp = new ByteArrayOutputStream(8);
    }

    /**
     * Every caller here passes 4, so x stays below 2^32, x >>> 32 is 0, and the result is the
     * unsigned big-endian word. For example, bytes 01 02 03 04 give 16909060.
     */
    public static long readUnsigned(byte[] buf, int offset, int len) {
        final int end = len > 8 ? offset + 8 : len + offset;
        long x = 0L;

        for (int i = offset; i < end; ++i) {
            x = (x << 8) | (long) (buf[i] & 255);
        }

        return 4294967295L & x | x >>> 32;
    }

    /**
     * Each output block is TEA(block XOR previous output block) XOR the previous block's
     * pre-cipher input, which is kept in prevEncryptBuffer. Afterwards that buffer takes this
     * block's pre-cipher input and targetOffset moves on by 8. plainBuffer is changed in place,
     * and the callers refill all 8 of its bytes before the next call.
     */
    public final void encryptBlock() {
        int i;
        for (i = 0; i < 8; ++i) {
            if (this.findCompleted) {
                this.plainBuffer[i] ^= this.prevEncryptBuffer[i];
            } else {
                this.plainBuffer[i] ^= this.target[this.preTargetOffset + i];
            }
        }

        byte[] encrypted = this.teaEncrypt(plainBuffer);
        System.arraycopy(encrypted, 0, this.target, this.targetOffset, 8);

        for (this.pos = 0; this.pos < 8; ++this.pos) {
            this.target[this.targetOffset + this.pos] ^= this.prevEncryptBuffer[this.pos];
        }

        System.arraycopy(this.plainBuffer, 0, this.prevEncryptBuffer, 0, 8);
        this.preTargetOffset = this.targetOffset;
        this.targetOffset += 8;

        this.pos = 0;
        this.findCompleted = false;
    }

    public final void writeInt(int p) {
        temp.write(p >>> 24);
        temp.write(p >>> 16);
        temp.write(p >>> 8);
        temp.write(p);
    }

    /**
     * XORs the cipher block at targetOffset into prevEncryptBuffer and deciphers the result,
     * giving the bytes that decrypt XORs with the previous cipher block. When step has reached
     * len, no block is left, and the method returns after only setting pos to 0.
     */
    public final boolean decryptChunk(byte[] buffer, int offset, int len) {
        for (this.pos = 0; this.pos < 8; ++this.pos) {
            if (this.step + this.pos >= len) {
                return true;
            }

            this.prevEncryptBuffer[this.pos] ^= buffer[this.targetOffset + offset + this.pos];
        }

        this.prevEncryptBuffer = this.decryptBlock(this.prevEncryptBuffer);
        this.step += 8;
        this.targetOffset += 8;
        this.pos = 0;
        return true;
    }

    public final byte[] decryptBlock(byte[] data) {
        return this.teaDecrypt(data, 0);
    }

    public final byte[] teaDecrypt(byte[] encrypted, int offset) {
        // Read data as unsigned integer
        long y = readUnsigned(encrypted, offset, 4);
        long z = readUnsigned(encrypted, offset + 4, 4);
        long a = readUnsigned(this.key, 0, 4);
        long b = readUnsigned(this.key, 4, 4);
        long c = readUnsigned(this.key, 8, 4);
        long d = readUnsigned(this.key, 12, 4);
        // 3816266640 is 2654435769 * 16 modulo 2^32 (42470972304 - 9 * 4294967296), which is the
        // sum encryption ends with. The rounds therefore run backwards, with z undone before y in
        // each round.
        long sum = 3816266640L;
        long delta = 2654435769L;

        for (int n = 16; n > 0; --n) {
            z = (z - (((y << 4) + c) ^ (y + sum) ^ ((y >>> 5) + d))) & 0xFFFFFFFFL;
            y = (y - (((z << 4) + a) ^ (z + sum) ^ ((z >>> 5) + b))) & 0xFFFFFFFFL;
            sum = (sum - delta) & 0xFFFFFFFFL;
        }

        temp.reset();
        writeInt((int) y);
        writeInt((int) z);
        return temp.toByteArray();
    }

    /**
     * Returns null for a null key, for a len that is not a multiple of 8 or is under 16, or for a
     * header pad count that makes the body negative. For example, len 16 with pad 1 gives
     * bodyLength 16 - 1 - 10 = 5.
     */
    public byte[] decrypt(byte[] encrypted, int encryptedOffset, int len, byte[] key) {
        if (key == null) {
            return null;
        }

        int count = 0;
        this.preTargetOffset = 0;
        this.targetOffset = 0;
        this.key = key;

        int headEnd = encryptedOffset + 8;
        // Zero bytes that act as the cipher block before the first one, read at positions
        // encryptedOffset to encryptedOffset + 7.
        byte[] buffer = new byte[headEnd];

        if (len % 8 != 0 || len < 16) {
            return null;
        }

        this.prevEncryptBuffer = this.teaDecrypt(encrypted, encryptedOffset);
        this.pos = this.prevEncryptBuffer[0] & 7;
        int bodyLength = len - pos - 10;
        if (bodyLength < 0) {
            return null;
        }

        for (int i = encryptedOffset; i < headEnd; ++i) {
            buffer[i] = 0;
        }

        this.target = new byte[bodyLength];
        this.preTargetOffset = 0;
        this.targetOffset = 8;
        this.step = 8;
        // Moves past the header byte and the pad bytes; the loop below then skips the two random
        // bytes.
        ++this.pos;

        this.index = 1;
        while (this.index <= 2) {
            if (this.pos < 8) {
                ++this.pos;
                ++this.index;
            }

            if (this.pos == 8) {
                buffer = encrypted;
                if (!this.decryptChunk(encrypted, encryptedOffset, len)) {
                    return null;
                }
            }
        }

        while (bodyLength != 0) {
            if (this.pos < 8) {
                this.target[count++] = (byte) (buffer[this.preTargetOffset + encryptedOffset + this.pos] ^ this.prevEncryptBuffer[this.pos]);
                --bodyLength;
                ++this.pos;
            }

            if (this.pos == 8) {
                this.preTargetOffset = this.targetOffset - 8;
                if (!this.decryptChunk(encrypted, encryptedOffset, len)) {
                    return null;
                }

                buffer = encrypted;
            }
        }


        // The seven tail bytes must all come out as zero; if any does not, decrypt returns null.
        for (this.index = 1; this.index < 8; ++this.index) {
            if (this.pos < 8) {
                if ((buffer[this.preTargetOffset + encryptedOffset + this.pos] ^ this.prevEncryptBuffer[this.pos]) != 0) {
                    return null;
                }

                ++this.pos;
            }

            if (this.pos == 8) {
                this.preTargetOffset = this.targetOffset;
                if (!this.decryptChunk(encrypted, encryptedOffset, len)) {
                    return null;
                }

                buffer = encrypted;
            }
        }

        return this.target.clone();
    }

    public byte[] decryptAll(byte[] s, byte[] key) {
        return this.decrypt(s, 0, s.length, key);
    }

    public final int nextRandomInt() {
        return prng.nextInt();
    }

    public final byte[] teaEncrypt(byte[] data) {
        long y = readUnsigned(data, 0, 4);
        long z = readUnsigned(data, 4, 4);
        long a = readUnsigned(this.key, 0, 4);
        long b = readUnsigned(this.key, 4, 4);
        long c = readUnsigned(this.key, 8, 4);
        long d = readUnsigned(this.key, 12, 4);
        long sum = 0L;
        long delta = 2654435769L;

        for (int n = 16; n > 0; --n) {
            sum = (sum + delta) & 0xFFFFFFFFL;
            y = (y + (((z << 4) + a) ^ (z + sum) ^ ((z >>> 5) + b))) & 0xFFFFFFFFL;
            z = (z + (((y << 4) + c) ^ (y + sum) ^ ((y >>> 5) + d))) & 0xFFFFFFFFL;
        }

        temp.reset();
        writeInt((int) y);
        writeInt((int) z);
        return temp.toByteArray();
    }

    /**
     * A null key returns plain itself, unencrypted. The output is len + pad + 10 bytes, a multiple
     * of 8. For len 5, (5 + 10) % 8 = 7, so pad is 1 and the output is 16 bytes; len 6 gives pad 0
     * and also 16 bytes.
     */
    public byte[] encrypt(byte[] plain, int plainOffset, int len, byte[] key) {
        if (key == null) {
            return plain;
        }

        this.plainBuffer = new byte[8];
        this.prevEncryptBuffer = new byte[8];
        this.pos = 1;
        this.index = 0;
        this.preTargetOffset = 0;
        this.targetOffset = 0;
        this.key = key;
        this.findCompleted = true;

        int paddingLength = (len + 10) % 8;
        this.pos = paddingLength;
        if (paddingLength != 0) {
            this.pos = 8 - paddingLength;
        }

        // 输出数据的大小
        this.target = new byte[len + this.pos + 10];

        // & 248 clears the low three bits so they can hold the pad count, which decrypt reads back
        // with & 7.
        this.plainBuffer[0] = (byte) (this.nextRandomInt() & 248 | this.pos);

        int i;
        for (i = 1; i <= this.pos; ++i) {
            this.plainBuffer[i] = (byte) (this.nextRandomInt() & 255);
        }

        ++this.pos;

        for (i = 0; i < 8; ++i) {
            this.prevEncryptBuffer[i] = 0;
        }

        this.index = 1;
        while (this.index <= 2) {
            if (this.pos < 8) {
                this.plainBuffer[this.pos++] = (byte) (this.nextRandomInt() & 255);
                ++this.index;
            }

            if (this.pos == 8) {
                this.encryptBlock();
            }
        }

        while (len > 0) {
            if (this.pos < 8) {
                this.plainBuffer[this.pos++] = plain[plainOffset++];
                --len;
            }

            if (this.pos == 8) {
                this.encryptBlock();
            }
        }

        // With these seven zeros the layout reaches 1 + pad + 2 + len + 7 bytes, a multiple of 8,
        // so the last encryptBlock call fills target exactly.
        this.index = 1;
        while (this.index <= 7) {
            if (this.pos < 8) {
                this.plainBuffer[this.pos++] = 0;
                ++this.index;
            }

            if (this.pos == 8) {
                this.encryptBlock();
            }
        }

        return this.target.clone();
    }

    public byte[] encryptAll(byte[] plain, byte[] key) {
        return this.encrypt(plain, 0, plain.length, key);
    }
}
