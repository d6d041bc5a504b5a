// Stand-in for com.syvonix.finclip.sdkcore.manager.FinClipSDKCoreManager, the applet SDK's native core library
// (SM2/SM3/SM4 crypto, hidden keys, the ftpkg package reader and the streaming package decompressor). The library is
// outside code that can't be had: called members only. It holds none of the core's keys, so whatever the core would
// decode, decrypt, encrypt or unpack with them comes back null or empty here and the caller's own error path runs;
// the digests are the public algorithms.
package com.syvonix.finclip.sdkcore.manager;

import org.bouncycastle.crypto.digests.SM3Digest;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Map;

public class FinClipSDKCoreManager {

    private FinClipSDKCoreManager() {
    }

    public static class Builder {
        public FinClipSDKCoreManager build() {
            return new FinClipSDKCoreManager();
        }
    }

    /** SM3 digest of the UTF-8 text, as lower-case hex. */
    public String messageDigestBySM(String content) {
        byte[] in = content.getBytes(StandardCharsets.UTF_8);
        SM3Digest digest = new SM3Digest();
        digest.update(in, 0, in.length);
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        return hex(out);
    }

    /** SHA-256 digest of the UTF-8 text, as lower-case hex. */
    public String messageDigestBySHA(String content) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(content.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Encryption with the core's own public key: the key is not here, so nothing is encrypted. */
    public String encodeContentBySM(String content) {
        return "";
    }

    /** Decryption with the core's own keys: not here, so nothing is decoded. */
    public String decodeKey(String content) {
        return null;
    }

    /** Decryption of content the core encrypted with its own key: empty, nothing is decoded. */
    public String decodeContentBySM(String content) {
        return "";
    }

    public String decodeKeyBySM(String content) {
        return null;
    }

    public String decodeBySM2(String data, String base64PrivateKey) {
        return null;
    }

    /** The core's SM2 key pair: none here. */
    public Map<String, String> getSM2Key() {
        return Collections.emptyMap();
    }

    /** Opens an applet's ftpkg package; 0 means not opened (the package format is the core's own). */
    public long makeOpenFtpkg(String appId) {
        return 0L;
    }

    public byte[] makeFileReadInFtpkg(long handle, String fileName) {
        return null;
    }

    /** Starts a streaming unpack into destPath; the stand-in unpacks nothing. */
    public long makeDecompressStart(String destPath) {
        return 0L;
    }

    public int makeDecompressUpdate(long streamId, byte[] data, int length) {
        return -1;
    }

    /** Ends a streaming unpack: -1, nothing was unpacked. */
    public int makeDecompressEnd(long streamId) {
        return -1;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
