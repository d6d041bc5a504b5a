/*
 * Builds numeric and hex request IDs from a hashed random UUID plus a 12-bit sequence. randomTime
 * and randomUUID run the same steps. They take a non-negative int from a UUID string's hash and
 * read the stored sequence from the "data" preferences, picking a random start when none exists.
 * They then advance the sequence by one modulo 4096 and pack the result as uid << 12 | sequence.
 * requeID adds the two results and returns the hex digest of the sum's decimal string from
 * getMD5String.
 */
package com.oplus.pay.opensdk.utils;

import android.content.Context;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Random;
import java.util.UUID;

public class IDGennerator {

    private long sequence = -1L;

    private long sequenceBits = 12L;

    /**
     * All 12 low bits set: -1 ^ (-1 << 12) = 4095, or 0xFFF.
     */
    private long sequenceMask = -1L ^ (-1L << sequenceBits);

    private Random random = new Random();

    public static String getMD5String(String plainText) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            md.update(plainText.getBytes());
            byte b[] = md.digest();
            // Signum 1 reads the digest as a positive number; toString(16) drops leading zero
            // digits, so the hex string can be shorter than twice the digest length.
            BigInteger bi = new BigInteger(1, b);
            return bi.toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after any exception in lookup or hashing, so callers must handle a null result.
        return null;
    }

    private long getSequence(Context context) {
        return context.getSharedPreferences("data", Context.MODE_PRIVATE).getLong("sequence", -1L);
    }

    private int getUUID() {
        UUID randomUUID = UUID.randomUUID();
        String simpleUUID = randomUUID.toString().replace("-", "");
        int id = simpleUUID.hashCode();
        // Negates a negative hash so the result is non-negative; for example, -123 becomes 123.
        return id < 0 ? -id : id;
    }

    synchronized public long randomTime(Context context) {
        long uid = getUUID();
        long sequence = getSequence(context);
        this.sequence = sequence;
        if (sequence == -1L) {
            // With no stored value, the start is drawn from 0 to 4094, since nextInt excludes its
            // bound.
            sequence = random.nextInt((int) sequenceMask);
            this.sequence = sequence;
        }
        // Addition binds tighter than &, so this is (sequence + 1) & 4095: 10 becomes 11, and 4095
        // wraps to 0.
        sequence = this.sequence + 1 & sequenceMask;

        this.sequence = sequence;

        if (sequence > sequenceMask || sequence < 0) {
            throw new IllegalArgumentException(String.format("sequence Id can't be greater than %d or less than 0", this.sequence));
        } else {
            // Shifting by 12 leaves the low bits for the sequence: uid 5 with sequence 11 gives 5
            // * 4096 + 11 = 20491.
            return uid << sequenceBits | sequence;
        }
    }

    synchronized public long randomUUID(Context context) {
        long uid = getUUID();
        long sequence = getSequence(context);
        this.sequence = sequence;
        if (sequence == -1L) {
            sequence = random.nextInt((int) sequenceMask);
            this.sequence = sequence;
        }
        sequence = this.sequence + 1 & sequenceMask;

        this.sequence = sequence;

        if (sequence > sequenceMask || sequence < 0) {
            throw new IllegalArgumentException(String.format("sequence Id can't be greater than %d or less than 0", this.sequence));
        } else {
            return uid << sequenceBits | sequence;
        }
    }

    synchronized public String requeID(Context context) {
        // The two longs are added, not joined as text, and the decimal string of the sum is what
        // gets hashed.
        return getMD5String(String.valueOf(randomUUID(context) + randomTime(context)));
    }

}
