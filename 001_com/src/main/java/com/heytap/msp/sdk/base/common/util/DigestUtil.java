package com.heytap.msp.sdk.base.common.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests of the SDK: the MD5 of a text as lower-case hex.
 */
public class DigestUtil {
    public static String md5(String text) throws IOException {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return new String(app.core.DigestUtil.toHex(digest.digest(text.getBytes(StandardCharsets.UTF_8)),
                    app.core.DigestUtil.HEX_DIGITS));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
