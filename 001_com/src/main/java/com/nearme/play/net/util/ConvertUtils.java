package com.nearme.play.net.util;

/**
 * Convert Utils
 */
public class ConvertUtils {

    /**
     * Reads a short as an unsigned value in [0 - 65535].
     */
    public static int toUnSignedShort(short signed){
        // Masking with 0xffff drops the sign extension, so (short) -1 reads as 65535 and (short)
        // 0x8000 as 32768.
        return signed & 0xffff;
    }
}
