/*
 * Produces MD5 digests of strings, either as raw bytes or as lowercase hexadecimal text, getting a
 * fresh MessageDigest on each call so no digest state is shared between calls or threads.
 */
package com.heytap.cdo.jits.domain.dto.util;

import common.log.base.LogWriter;
import common.log.base.LogWriterFactory;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 helpers that hash a string's UTF-8 bytes, so the same text hashes the same on every JVM.
 */
public class MD5Utils {

    private static LogWriter logger = LogWriterFactory.forClass(MD5Utils.class);

    public static String encode(String data) {
        MessageDigest md5= null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            logger.error("UserSignUtil getSign. e={}",e);
        }
        // A null data throws NullPointerException here; the digest is always 16 bytes, which
        // fromBytesToHex turns into 32 characters.
        byte[] bytes=md5.digest(data.getBytes(StandardCharsets.UTF_8));
        return fromBytesToHex(bytes);
    }

    public static byte[] encode2Byte(String data) {
        MessageDigest md5= null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            logger.error("UserSignUtil getSign. e={}",e);
        }
        return md5.digest(data.getBytes(StandardCharsets.UTF_8));
    }

    private static String fromBytesToHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int index = 0; index < bytes.length; index++) {
			// Masking with 0xff maps the signed byte to 0..255 (byte -1 becomes "ff"); values
			// below 16 give one digit and get a leading zero, so byte 10 becomes "0a" and every
			// byte yields two characters.
			if (Integer.toHexString(bytes[index] & 0xff).length() == 1) {
				sb.append("0");
				sb.append(Integer.toHexString(bytes[index] & 0xff));

			} else {
				sb.append(Integer.toHexString(bytes[index] & 0xff));
			}
		}
		return sb.toString();
    }
}
